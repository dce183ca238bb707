/*
 * On click, opens the comment screen of the view's service for the view's context, passing false.
 */
package com.umeng.socialize.view.abs;

import android.view.View;

class CommentClickListener implements View.OnClickListener {

	final EntityView view;

	CommentClickListener(EntityView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.mUmService.openComment(view.getContext(), false);
	}
}
