/*
 * Stand-in for the social SDK's board content: one square cell per platform across the width,
 * each telling the board listener when picked.
 */
package com.umeng.socialize.view.wigets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class BoardContentView extends LinearLayout {
	private BoardListener mListener;

	public BoardContentView(Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
		for (final SHARE_MEDIA platform : SHARE_MEDIA.values()) {
			TextView cell = new TextView(context);
			cell.setText(platform.toString());
			cell.setTextColor(Color.BLACK);
			cell.setGravity(Gravity.CENTER);
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onPlatformClick(platform);
					}
				}
			});
			addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	/** The height of one row of square cells. */
	public int measureHeight(int width) {
		return width / SHARE_MEDIA.values().length;
	}

	public void setBoardListener(BoardListener listener) {
		mListener = listener;
	}
}
