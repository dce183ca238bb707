/*
 * Tracks a platform deauthorization, moving the controller to SYNC when it starts and back to
 * STABLE after it ends. A 200 status clears the platform's mOauth flag whether or not an
 * ASYNCListener was given.
 */
package com.umeng.socialize.view.controller;

import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.net.utils.UResponse;

class UnOauthListener implements SocializeListeners.SocializeClientListener {
	final UserCenterController controller;
	private final UserCenterController.ASYNCListener listener;
	private final SnsPlatform platform;

	UnOauthListener(UserCenterController controller, UserCenterController.ASYNCListener listener, SnsPlatform platform) {
		this.controller = controller;
		this.listener = listener;
		this.platform = platform;
	}

	@Override
	public void onStart() {
		controller.changeStatus(UserCenterController.USTATUS.SYNC);
		if (listener != null)
			listener.onStart();
	}

	@Override
	public void onComplete(int status, SocializeEntity socializeEntity) {
		if (listener != null) {
			if (status == 200) {
				platform.mOauth = false;
				listener.onEnd(UResponse.STATUS.SUCCESS);
			} else {
				listener.onEnd(UResponse.STATUS.FAIL);
			}
		} else if (status == 200) {
			platform.mOauth = false;
		}
		// Runs after onEnd, so the listener still sees the controller in SYNC when it is told the
		// result.
		controller.changeStatus(UserCenterController.USTATUS.STABLE);
	}
}
