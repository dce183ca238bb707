/*
 * Holds the game of one row and hands the deletion to the adapter's confirmation dialog, so a tap
 * alone removes nothing.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.view.View;

import com.zenverex.emulator.entity.MyGame;

/**
 * The row's delete action: asks first (GameListAdapter.showDeleteDialog).
 */
class DeleteClickListener implements View.OnClickListener {

	private final MyGame game;
	final GameListAdapter adapter;

	DeleteClickListener(GameListAdapter adapter, MyGame game) {
		this.adapter = adapter;
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		adapter.showDeleteDialog(game);
	}
}
