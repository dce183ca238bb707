/*
 * Shows a short toast, cancelling the previous one first so that rapid messages replace each
 * other.
 */
package com.zenverex.netplay;

import android.content.Context;
import android.widget.Toast;

public class InputLogger {
	static Toast lastToast;

	public static void log(Context ctx, String content) {
		if (lastToast != null) lastToast.cancel();
		lastToast = Toast.makeText(ctx, content, Toast.LENGTH_SHORT);
		lastToast.show();
	}

}
