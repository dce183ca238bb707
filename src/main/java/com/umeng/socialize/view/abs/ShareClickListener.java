/*
 * Opens the share panel for the view's activity, after blocking clicks on the share area for 1000
 * ms so quick repeat taps don't call openShare again.
 */
package com.umeng.socialize.view.abs;

import android.os.Handler;
import android.view.View;

class ShareClickListener implements View.OnClickListener {

	final EntityView view;
	private final Handler handler;

	ShareClickListener(EntityView view, Handler handler) {
		this.view = view;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		view.mShareArea.setClickable(false);
		handler.postDelayed(new ShareAreaEnabler(this), 1000);
		view.mUmService.openShare(view.mActivity, false);
	}
	
}
