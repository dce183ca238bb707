/*
 * Stand-in for the push SDK's public facade (a push service can't be had here). It only starts what
 * the app's start-up calls: the key's initialisation, through the SDK's own deferred-call thread.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	/** Starts push with the app's key, once the push plugin is loaded (see LoadExecutor). */
	public static void init(Context context, String apiKey) {
		new ExecuteMethodThread(context, new InitApiKeyTask(context, apiKey)).start();
	}
}
