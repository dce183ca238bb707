/*
 * Posts and removes a single status-bar notification that reopens BaseActivity when tapped. Both
 * methods use id 1, so each new notification replaces the previous one and removal cancels
 * whichever is showing.
 */
package com.syvefen;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jiji.emulator.R;

public class NotificationHelper {
	/**
	 * Fetched lazily on the first add; until then removeNotification does nothing.
	 */
	private static NotificationManager notificationManager = null;

	static void addNotification(Context appContext, String ticker, String title,
			String info) {
		// add the icon to the status bar
		if (notificationManager == null)
			notificationManager = (NotificationManager) appContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		final long when = System.currentTimeMillis();
		Notification notification = new Notification(
				R.drawable.a_bg, ticker, when);
		Intent notificationIntent = new Intent(appContext, BaseActivity.class);
		// Auto-cancel clears the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(appContext, title, info, contentIntent);
		notificationManager.notify(1, notification);
	}

	static void removeNotification() {
		if (notificationManager != null)
			notificationManager.cancel(1);
	}
}
