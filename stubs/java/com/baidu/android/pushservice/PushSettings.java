/*
 * Stand-in for the push SDK's settings facade: the debug switch reaches the service once the push
 * plugin is loaded, through the SDK's own DebugModeThread.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

	public static void enableDebugMode(Context context, boolean debugMode) {
		new DebugModeThread(context, debugMode).start();
	}
}
