/*
 * Stand-in for the social SDK's entity action bar: comment, share, user centre and like areas, each
 * with its icon. The areas work once the entity has loaded; a like shows as the like icon selected.
 */
package com.umeng.socialize.view.abs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class EntityView extends SocializeBaseView {
	Activity mActivity;
	View mCommentIcon, mShareIcon, mUserIcon, mLikeIcon;
	View mCommentArea, mShareArea, mUserArea, mLikeArea;

	public EntityView(Activity activity, String descriptor) {
		super(activity, descriptor);
		mActivity = activity;
		Handler handler = new Handler(Looper.getMainLooper());
		mCommentIcon = icon("comment");
		mCommentArea = area(mCommentIcon, new CommentIconTouchListener(this), new CommentClickListener(this));
		mShareIcon = icon("share");
		mShareArea = area(mShareIcon, new ShareIconTouchListener(this), new ShareClickListener(this, handler));
		mUserIcon = icon("me");
		mUserArea = area(mUserIcon, new UserIconTouchListener(this), new UserAreaClickListener(this, handler));
		mLikeIcon = icon("like");
		mLikeArea = area(mLikeIcon, null, new LikeClick(handler));
		initEntity();
	}

	@Override
	protected void onViewLoad(UMSocialService service) {
		for (View area : new View[] { mCommentArea, mShareArea, mUserArea, mLikeArea }) {
			area.setEnabled(service != null);
		}
		mLikeIcon.setSelected(service != null && service.getEntity().mLiked);
	}

	private View icon(String label) {
		TextView icon = new TextView(getContext());
		icon.setText(label);
		return icon;
	}

	private View area(View icon, OnTouchListener touch, OnClickListener click) {
		FrameLayout area = new FrameLayout(getContext());
		area.addView(icon);
		area.setEnabled(false);
		area.setOnTouchListener(touch);
		area.setOnClickListener(click);
		addView(area, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return area;
	}

	/** Toggles the like on the handler's thread; the reply selects the like icon. */
	private class LikeClick implements OnClickListener, SocializeListeners.SocializeClientListener {
		private final Handler handler;

		LikeClick(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onClick(View v) {
			handler.post(new LikeChangeRunnable(new EntityHolder(EntityView.this), this));
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(int status, SocializeEntity entity) {
			mLikeIcon.setSelected(entity.mLiked);
		}
	}
}
