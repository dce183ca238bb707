/*
 * Opens the user center for the view's context, after disabling the user area for 1000 ms so quick
 * repeat taps don't call openUserCenter again.
 */
package com.umeng.socialize.view.abs;

import android.os.Handler;
import android.view.View;

class UserAreaClickListener implements View.OnClickListener {
	final EntityView view;
	private final Handler handler;

	UserAreaClickListener(EntityView view, Handler handler) {
		this.view = view;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		view.mUserArea.setClickable(false);
		handler.postDelayed(new UserAreaEnabler(this), 1000);
		view.mUmService.openUserCenter(view.getContext());
	}

}
