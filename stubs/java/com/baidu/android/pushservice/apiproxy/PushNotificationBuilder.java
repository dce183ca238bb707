/*
 * Stand-in for the push service's notification builder: it holds the look that the SDK's setter
 * threads hand it (nothing is pushed here, so no notification is ever built from it).
 */
package com.baidu.android.pushservice.apiproxy;

import android.net.Uri;

public class PushNotificationBuilder {
	public volatile String mTitle;
	public volatile String mText;
	public volatile Uri mSound;
	public volatile long[] mVibrate;
	public volatile int mDefaults;
	public volatile int mFlags;
	public volatile int mStatusbarIcon;

	public void setNotificationTitle(String title) {
		mTitle = title;
	}

	public void setNotificationText(String text) {
		mText = text;
	}

	public void setNotificationSound(Uri sound) {
		mSound = sound;
	}

	public void setNotificationVibrate(long[] vibrate) {
		mVibrate = vibrate;
	}

	public void setNotificationDefaults(int defaults) {
		mDefaults = defaults;
	}

	public void setNotificationFlags(int flags) {
		mFlags = flags;
	}

	public void setStatusbarIcon(int icon) {
		mStatusbarIcon = icon;
	}
}
