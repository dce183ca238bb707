/*
 * Stand-in for the analytics SDK's agent (com.umeng.analytics, an outside statistics service that
 * can't be had). It counts the page sessions the app opens and closes and logs each one's length;
 * nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

	private static final Map<String, Long> started = new HashMap<String, Long>();

	public static synchronized void onResume(Context context) {
		started.put(context.getClass().getName(), SystemClock.elapsedRealtime());
	}

	public static synchronized void onPause(Context context) {
		Long since = started.remove(context.getClass().getName());
		if (since != null) {
			Log.i("analytics", context.getClass().getSimpleName() + " session " + (SystemClock.elapsedRealtime() - since) + " ms");
		}
	}
}
