package com.zenverex.providers.downloads;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The system calls of the download engine: network state, broadcasts, threads, notifications.
 */
public class DownloadScheduler {

	private final Context context;

	public DownloadScheduler(Context context) {
		this.context = context;
	}

	/**
	 * The type of the connected network, or -1 when there is none.
	 */
	public int getActiveNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	public void sendBroadcast(Intent intent) {
		context.sendBroadcast(intent);
	}

	public void startThread(Thread thread) {
		thread.start();
	}

	public void cancelNotification(long id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) id);
	}
}
