/*
 * Builds a full-size overlay with two children: a BoardContentView pinned to the bottom, and a
 * translucent black mask pinned to the top that fills the height left over. onMeasure resets both
 * children's layout params on each pass, so the board gets the height it asks for at the current
 * width and the mask gets the rest. Callers attach a BoardListener to the board and a click
 * listener to the mask, and call startSlideAnimation to slide the board in.
 */
package com.umeng.socialize.view.abs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.umeng.socialize.utils.Log;
import com.umeng.socialize.view.wigets.BoardContentView;
import com.umeng.socialize.view.wigets.BoardListener;

public class ActionBoard extends RelativeLayout{
	
	/**
	 * Slide duration in milliseconds; the mask fade uses its own 1500 ms.
	 */
	private static final int ANIMATION_DURATION = 150;
	private Context mContext;
	private BoardContentView mBoardContent;
	private View mMaskView;
	private Animation mSlideAnimation;

	public ActionBoard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initViews();
	}

	public ActionBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	public ActionBoard(Context context) {
		super(context);
		mContext = context;
		initViews();
	}
	
	private void initViews() {		
		// add board area
		mBoardContent = new BoardContentView(mContext);
		LayoutParams  params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mBoardContent.setLayoutParams(params);
		// Moves the board from 80 pixels below its laid-out place up to that place, so it rises
		// into view.
		mSlideAnimation = new TranslateAnimation(0, 0, 80, 0);
		mSlideAnimation.setDuration(ANIMATION_DURATION);
		
		this.addView(mBoardContent);
		
		// add mask area
		mMaskView = new View(mContext);
		LayoutParams maskParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		maskParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mMaskView.setLayoutParams(maskParams);
		// An alpha of 50 out of 255 gives roughly 20 percent black over whatever lies beneath.
		mMaskView.setBackgroundColor(Color.argb(50, 0, 0, 0));
		
		AlphaAnimation animation  = new AlphaAnimation(0f, 1.0f);
		animation.setDuration(1500);
		// setAnimation only attaches the fade; it plays when the mask is next drawn.
		mMaskView.setAnimation(animation);
		this.addView(mMaskView);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		Log.d("onMeasure", "ActionBoard, width = " + width + ", height = " + height);
		
		// adjust custom view height
		ViewGroup.LayoutParams customParams = mBoardContent.getLayoutParams();
		customParams.height = mBoardContent.measureHeight(width);
		customParams.width = width;
		
		// adjust masker height
		ViewGroup.LayoutParams maskerParams = mMaskView.getLayoutParams();
		// The mask takes what the board leaves: a 1920 pixel spec with a board measuring 600 at
		// this width gives the mask 1320.
		maskerParams.height = height - customParams.height;
		maskerParams.width = width;
	}
	
	public void setActionBoardListener(BoardListener l) {
		this.mBoardContent.setBoardListener(l);
	}
	
	public void setMaskClickListener(OnClickListener listener) {
		this.mMaskView.setOnClickListener(listener);
	}
	
	public void startSlideAnimation() {
		mBoardContent.startAnimation(mSlideAnimation);
	}
}
