/*
 * Stand-in for the social SDK's wrapper of changeOauth's caller listener when it authorises:
 * it passes start and end on to that listener, if any.
 */
package com.umeng.socialize.view.controller;

import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.net.utils.UResponse;

class ChangeOauthListener implements UserCenterController.ASYNCListener {
	private final UserCenterController.ASYNCListener listener;

	ChangeOauthListener(UserCenterController controller, UserCenterController.ASYNCListener listener, SnsPlatform platform) {
		this.listener = listener;
	}

	@Override
	public void onStart() {
		if (listener != null)
			listener.onStart();
	}

	@Override
	public void onEnd(UResponse.STATUS status) {
		if (listener != null)
			listener.onEnd(status);
	}
}
