/*
 * Stand-in for the push SDK's service proxy. No push server exists here: init logs the key the app
 * started push with, and nothing is ever pushed.
 */
package com.baidu.android.pushservice.apiproxy;

import android.content.Context;
import android.util.Log;

public class PushManager {

	public static void init(Context context, String appKey) {
		Log.i("push", "push started with key " + appKey);
	}
}
