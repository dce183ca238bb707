package com.zenverex.emulator.ui.emulatorlist;

import android.content.DialogInterface;

import com.zenverex.emulator.entity.MyGame;

/**
 * OK of the delete dialog: removes the game from my games, closes the row and reloads the list.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	private final MyGame game;
	final GameListAdapter adapter;

	DeleteConfirmListener(GameListAdapter adapter, MyGame game) {
		this.adapter = adapter;
		this.game = game;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		adapter.gameDao.deleteByPathAndName(game.getFilePath(), game.getFileName());
		adapter.expandedPosition = -1;
		adapter.listener.onRefresh();
	}
}
