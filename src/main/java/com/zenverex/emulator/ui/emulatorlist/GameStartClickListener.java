/*
 * Dialog button handler that starts downloading the game stored on a view. It rebuilds a Game from
 * the FightGame in that view's tag and hands it, the current account and the view to the parent
 * fragment's game helper.
 */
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
        // The view's tag must be a FightGame: a tag of another type throws ClassCastException, and
        // a null tag fails on the next line. Which dialog button was pressed is not checked.
        FightGame fightGame = (FightGame)view.getTag();
		game.setGameid(fightGame.getGameid());
		game.setEmulatorshortname(fightGame.getEmulatorshortname());
		game.setPackage_name(fightGame.getPackage_name());
		game.setSize(fightGame.getSize());
		game.setIcon(fightGame.getIcon());
        game.setGamename(fightGame.getGamename());
        // A new AccountPrefs is built from the fragment's context on each click, so the download
        // uses the account as it stands at that moment.
        AccountPrefs account = new AccountPrefs(parent.context);
		parent.gameHelper.downloadGame(account,game, view);
	}
}
