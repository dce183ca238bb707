/*
 * Mirrors touch-down and touch-up onto the comment icon's pressed state; returning false leaves
 * the touch unconsumed, so the view's own click handling still runs.
 */
package com.umeng.socialize.view.abs;

import android.view.MotionEvent;
import android.view.View;

class CommentIconTouchListener implements View.OnTouchListener {

	final EntityView view;

	CommentIconTouchListener(EntityView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				view.mCommentIcon.setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
				view.mCommentIcon.setPressed(false);
				break;
			default:
				break;
		}
		return false;
	}

}
