/*
 * Claims every touch on its view by returning true, so the view's own touch handling never runs.
 */
package com.umeng.socialize.view.abs;

import android.view.MotionEvent;
import android.view.View;

class DialogTouchListener implements View.OnTouchListener {
	final SocialPopupDialog dialog;

	DialogTouchListener(SocialPopupDialog dialog) {
		this.dialog = dialog;
	}

	// consumes every touch
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
