/*
 * Refreshes the controller's platforms after a user-info request, moving the status to SYNC on
 * start and back to STABLE at the end. Locally authorized platforms are marked first, whatever the
 * status. A good server reply then sets the login account and merges server accounts through
 * injectAccount, which can overwrite the usid just set.
 */
package com.umeng.socialize.view.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.SocializeUser;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.net.utils.UResponse;
import com.umeng.socialize.utils.OauthHelper;

import java.util.Map;
import java.util.Set;

class UserInfoFetchListener implements SocializeListeners.FetchUserListener {
	final UserCenterController controller;
	private final UserCenterController.ASYNCListener listener;

	UserInfoFetchListener(UserCenterController controller, UserCenterController.ASYNCListener listener) {
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public void onStart() {
		controller.changeStatus(UserCenterController.USTATUS.SYNC);
		if (listener != null)
			listener.onStart();
	}

	@Override
	public void onComplete(int status, SocializeUser socializeUser) {
		Map<SHARE_MEDIA, String> oauthdPlatforms = OauthHelper.getAuthenticatedPlatform(controller.mContext);
		if (oauthdPlatforms != null && oauthdPlatforms.size()>0) {
			Set<SHARE_MEDIA> set = oauthdPlatforms.keySet();
			for (SnsPlatform snsPlatform : controller.mSnsPlatforms) {
				SHARE_MEDIA key = SHARE_MEDIA.convertToEmun(snsPlatform.mKeyword);
				if (set.contains(key)) {
					snsPlatform.mOauth = true;
					snsPlatform.mUsid = oauthdPlatforms.get(key);
				}
			}
		}

		// A 200 reply with a null user or account list still shows an error message, yet onEnd
		// below reports SUCCESS because it checks the status alone.
		if (status == 200 && socializeUser != null && socializeUser.mAccounts != null) {
			if (socializeUser.mLoginAccount != null) {
				controller.mLoginAccount = socializeUser.mLoginAccount;
				// The login account is also stored on the service's entity, not just on the
				// controller.
				controller.mController.getEntity().mSnsAccount = socializeUser.mLoginAccount;
			}
			controller.injectAccount(socializeUser);
		} else {
			StatusCode.showErrMsg(controller.mContext, status, null);
		}
		if (listener != null) {
			listener.onEnd(status == 200 ? UResponse.STATUS.SUCCESS : UResponse.STATUS.FAIL);
		}
		controller.changeStatus(UserCenterController.USTATUS.STABLE);
	}
}
