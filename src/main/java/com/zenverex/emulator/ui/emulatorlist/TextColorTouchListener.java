/*
 * Touch listener that recolors a TextView's text on each touch event.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class TextColorTouchListener implements View.OnTouchListener {
	final MainFragment parent;

	TextColorTouchListener(MainFragment main) {
		parent = main;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		((TextView) v).setTextColor(Color.parseColor("#FF5A5A5A"));
		// Returning false leaves the event unconsumed, so the view still handles clicks and
		// presses.
		return false;
	}
}
