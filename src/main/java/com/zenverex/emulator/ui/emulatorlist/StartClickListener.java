package com.zenverex.emulator.ui.emulatorlist;

import android.view.View;

import com.zenverex.emulator.entity.MyGame;

/**
 * The row's start button: starts the game, or installs its emulator first.
 */
class StartClickListener implements View.OnClickListener {

	private final MyGame game;
	final GameListAdapter adapter;

	StartClickListener(GameListAdapter adapter, MyGame game) {
		this.adapter = adapter;
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		v.setEnabled(false);
		adapter.launchGame(game, v);
		v.setEnabled(true);
	}
}
