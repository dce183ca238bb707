/*
 * Stand-in for the push SDK's notification-builder facade. Its setters start the SDK's own threads,
 * which wait until the push service's builder (apiproxy) is set, once the push plugin has loaded
 * (LoadExecutor), and then hand it the value; a failed load aborts them.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.net.Uri;

public class PushNotificationBuilder {
	volatile com.baidu.android.pushservice.apiproxy.PushNotificationBuilder mInstance;
	volatile boolean aborted;

	public PushNotificationBuilder(Context context) {
		this(context, new com.baidu.android.pushservice.apiproxy.PushNotificationBuilder());
	}

	PushNotificationBuilder(final Context context,
			final com.baidu.android.pushservice.apiproxy.PushNotificationBuilder instance) {
		new Thread() {
			@Override
			public void run() {
				synchronized (PushNotificationBuilder.this) {
					if (LoadExecutor.loadPush(context)) {
						mInstance = instance;
					} else {
						aborted = true;
					}
					PushNotificationBuilder.this.notifyAll();
				}
			}
		}.start();
	}

	synchronized void waitMillis(long millis) {
		try {
			wait(millis);
		} catch (InterruptedException e) {
			// the caller checks again and waits once more
		}
	}

	public void setNotificationTitle(String title) {
		new NotificationTitleThread(this, title).start();
	}

	public void setNotificationText(String text) {
		new NotificationTextThread(this, text).start();
	}

	public void setNotificationSound(Uri sound) {
		new NotificationSoundThread(this, sound).start();
	}

	public void setNotificationVibrate(long[] vibrate) {
		new NotificationVibrateThread(this, vibrate).start();
	}

	public void setNotificationDefaults(int defaults) {
		new NotificationDefaultsThread(this, defaults).start();
	}

	public void setNotificationFlags(int flags) {
		new NotificationFlagsThread(this, flags).start();
	}
}
