package com.zenverex.emulator.ui.emulatorlist;

import android.content.DialogInterface;
import android.view.View;

import com.zenverex.emulator.entity.FightGame;
import com.zenverex.emulator.entity.Game;
import com.zenverex.sdk.account.AccountPrefs;

class GameStartClickListener implements DialogInterface.OnClickListener {
	final MainFragment parent;
	private final View view;

	GameStartClickListener(MainFragment main, View view) {
		parent = main;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Game game = new Game();
        // The tag must have been set to a FightGame beforehand. Any other tag type throws here,
        // and a null tag fails on the next line.
        FightGame fg = (FightGame)view.getTag();
		// Only these six fields are copied. All other fields of the new Game keep their defaults.
		game.setGameid(fg.getGameid());
		game.setEmulatorshortname(fg.getEmulatorshortname());
		game.setPackage_name(fg.getPackage_name());
		game.setSize(fg.getSize());
		game.setIcon(fg.getIcon());
        game.setGamename(fg.getGamename());
        AccountPrefs shareHelper = new AccountPrefs(parent.context);
		parent.gameHelper.downloadGame(shareHelper,game, view);
	}
}
