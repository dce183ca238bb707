/*
 * Stand-in for the push service's custom-layout notification builder: the basic look plus the
 * layout's drawable.
 */
package com.baidu.android.pushservice.apiproxy;

public class CustomPushNotificationBuilder extends PushNotificationBuilder {
	public volatile int mLayoutDrawable;

	public void setLayoutDrawable(int drawable) {
		mLayoutDrawable = drawable;
	}
}
