/*
 * Shows messages through one Toast kept in a static field, so a new message replaces the text of
 * the one already shown instead of queueing another. The Toast keeps the context from the first
 * call, and later calls reuse it.
 */
package com.zenverex.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {  
    private static Toast toast;  
	public static void show(Context context, String result) {  
		if (toast == null) {  
	        toast = Toast.makeText(context, result, Toast.LENGTH_SHORT);  
		} else {  
			toast.setText(result);
			// The duration is reset on every reuse because an earlier call may have set a
			// different one.
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
    }

	public static void showRes(Context context, int res) {  
		if (toast == null) {  
	        toast = Toast.makeText(context, context.getResources().getString(res), Toast.LENGTH_SHORT);  
		} else {  
			toast.setText(context.getResources().getString(res));
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
    }
	
	public static void showWithDuration(Context context, String result,
			int duration) {  
		if (toast == null) {  
	        toast = Toast.makeText(context, result, duration);  
		} else {  
			toast.setText(result);
			toast.setDuration(duration);
		}
		toast.show();
    }

	public static void showResWithDuration(Context context, int res,
			int duration) {  
		if (toast == null) {  
	        toast = Toast.makeText(context, context.getResources().getString(res), duration);  
		} else {  
			toast.setText(context.getResources().getString(res));
			toast.setDuration(duration);
		}
		toast.show();
    }
}
