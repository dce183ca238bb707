/*
 * Stand-in for the push service's settings: there is no service to debug, so the switch is logged.
 */
package com.baidu.android.pushservice.apiproxy;

import android.content.Context;
import android.util.Log;

public class PushSettings {

	public static void enableDebugMode(Context context, boolean debug) {
		Log.i("push", "debug mode " + debug);
	}
}
