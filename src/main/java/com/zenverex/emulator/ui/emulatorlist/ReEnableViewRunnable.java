/*
 * Runnable that sets one held view enabled again when it runs, and so must run on the UI thread.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.view.View;

class ReEnableViewRunnable implements Runnable {
	final MainFragment parent;

	private final View view;

	ReEnableViewRunnable(MainFragment main, View view) {
		parent = main;
		this.view = view;
	}

	@Override
	public void run() {
		view.setEnabled(true);
	}
}
