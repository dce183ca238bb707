/*
 * Turns the init outcome into a single onViewLoad call. An error is logged as a warning and passes
 * null; success passes the view's own mUmService and ignores the service handed to onInit.
 */
package com.umeng.socialize.view.abs;

import android.content.Context;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.utils.Log;

class ViewLoadInitListener implements SocializeBaseView.SocializeInitListener {
	final SocializeBaseView view;

	ViewLoadInitListener(SocializeBaseView view) {
		this.view = view;
	}

	@Override
	public void onError(SocializeException e) {
		Log.w("com.umeng.view.SocialView", "Error initializing Socialize",
				e);
		view.onViewLoad(null);
	}
	
	@Override
	public void onInit(Context context, UMSocialService socialService) {
		view.onViewLoad(view.mUmService);
	}
	
}
