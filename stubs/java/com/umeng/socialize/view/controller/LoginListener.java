/*
 * Stand-in for the social SDK's login listener of the user centre: SYNC while it runs (the caller
 * heard onStart from login()), the entity's account becomes the login account on 200, then the
 * caller's onEnd, then STABLE.
 */
package com.umeng.socialize.view.controller;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.net.utils.UResponse;

class LoginListener implements SocializeListeners.SocializeClientListener {
	final UserCenterController controller;
	private final UserCenterController.ASYNCListener listener;

	LoginListener(UserCenterController controller, UserCenterController.ASYNCListener listener) {
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public void onStart() {
		controller.changeStatus(UserCenterController.USTATUS.SYNC);
	}

	@Override
	public void onComplete(int status, SocializeEntity socializeEntity) {
		if (status == 200) {
			controller.mLoginAccount = socializeEntity.mSnsAccount;
		}
		if (listener != null) {
			listener.onEnd(status == 200 ? UResponse.STATUS.SUCCESS : UResponse.STATUS.FAIL);
		}
		controller.changeStatus(UserCenterController.USTATUS.STABLE);
	}
}
