/*
 * Stand-in for the push SDK's internal service switches. There is no push service or connection
 * to switch, and no account service to build a login (BDUSS) intent for: each call only logs.
 */
package com.baidu.android.pushservice.apiproxy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Internal {

	public static Intent createBdussIntent(Context context) {
		Log.i("push", "no account service: no login intent");
		return null;
	}

	public static void enablePushService(Context context) {
		Log.i("push", "push service on");
	}

	public static void disablePushService(Context context) {
		Log.i("push", "push service off");
	}

	public static void enablePushConnection(Context context) {
		Log.i("push", "push connection on");
	}

	public static void disablePushConnection(Context context) {
		Log.i("push", "push connection off");
	}
}
