package com.zenverex.input;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenverex.emu.emuutils.R;

/**
 * 右上角控制窗口: a small mark in the top right corner of a game screen that shows whether the
 * audio-jack pad is connected (setState(1)) or not (setState(0)). Call it on the UI thread.
 */
public class ControllerWindow {

	private ImageView view;

	public void attach(Activity activity) {
		view = new ImageView(activity);
		setState(0);
		((ViewGroup) activity.getWindow().getDecorView()).addView(view,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	public void detach(Activity activity) {
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view = null;
	}

	public void setState(int state) {
		if (view != null) {
			view.setImageResource(state == 1 ? R.drawable.connected : R.drawable.not_connect);
		}
	}
}
