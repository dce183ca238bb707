/*
 * Start-button handler that resumes a saved state through the adapter's launchState.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.view.View;

import com.zenverex.emulator.entity.StateAllInfo;

class StateStartClickListener implements View.OnClickListener {

	private final StateAllInfo info;
	final GameStateAdapter adapter;

	StateStartClickListener(GameStateAdapter gameStateAdapter,
			StateAllInfo info) {
		this.adapter = gameStateAdapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// The button is disabled only while launchState runs on this thread, and is enabled again
		// as soon as it returns.
		v.setEnabled(false);
		adapter.launchState(info, v);
		v.setEnabled(true);
	}
}
