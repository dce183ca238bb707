/*
 * Stand-in for the push SDK's custom-layout notification-builder facade: the same look as
 * PushNotificationBuilder plus the status bar icon and layout drawable, handed on by the SDK's
 * Custom* threads to a custom builder of the push service (apiproxy).
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.net.Uri;

public class CustomPushNotificationBuilder extends PushNotificationBuilder {

	public CustomPushNotificationBuilder(Context context) {
		super(context, new com.baidu.android.pushservice.apiproxy.CustomPushNotificationBuilder());
	}

	@Override
	public void setNotificationTitle(String title) {
		new CustomNotificationTitleThread(this, title).start();
	}

	@Override
	public void setNotificationText(String text) {
		new CustomNotificationTextThread(this, text).start();
	}

	@Override
	public void setNotificationSound(Uri sound) {
		new CustomNotificationSoundThread(this, sound).start();
	}

	@Override
	public void setNotificationVibrate(long[] vibrate) {
		new CustomNotificationVibrateThread(this, vibrate).start();
	}

	@Override
	public void setNotificationDefaults(int defaults) {
		new CustomNotificationDefaultsThread(this, defaults).start();
	}

	@Override
	public void setNotificationFlags(int flags) {
		new CustomNotificationFlagsThread(this, flags).start();
	}

	public void setStatusbarIcon(int icon) {
		new CustomStatusbarIconThread(this, icon).start();
	}

	public void setLayoutDrawable(int drawable) {
		new CustomLayoutDrawableThread(this, drawable).start();
	}
}
