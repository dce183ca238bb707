/*
 * Stand-in for the social SDK's authorisation listener of the user centre, the counterpart of
 * UnOauthListener: SYNC while it runs (the caller heard onStart from oauth()), the platform marked
 * authorised with its user id on 200, then the caller's onEnd, then STABLE.
 */
package com.umeng.socialize.view.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.net.utils.UResponse;
import com.umeng.socialize.utils.OauthHelper;

class OauthVerifyListener implements SocializeListeners.SocializeClientListener {
	final UserCenterController controller;
	private final UserCenterController.ASYNCListener listener;
	private final SnsPlatform platform;

	OauthVerifyListener(UserCenterController controller, UserCenterController.ASYNCListener listener, SnsPlatform platform) {
		this.controller = controller;
		this.listener = listener;
		this.platform = platform;
	}

	@Override
	public void onStart() {
		controller.changeStatus(UserCenterController.USTATUS.SYNC);
	}

	@Override
	public void onComplete(int status, SocializeEntity socializeEntity) {
		if (status == 200) {
			platform.mOauth = true;
			platform.mUsid = OauthHelper.getUsid(controller.mContext, SHARE_MEDIA.convertToEmun(platform.mKeyword));
		}
		if (listener != null) {
			listener.onEnd(status == 200 ? UResponse.STATUS.SUCCESS : UResponse.STATUS.FAIL);
		}
		controller.changeStatus(UserCenterController.USTATUS.STABLE);
	}
}
