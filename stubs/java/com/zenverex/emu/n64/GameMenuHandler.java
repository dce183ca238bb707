package com.zenverex.emu.n64;

import android.view.Menu;
import android.view.MenuItem;

/** Stand-in for the mupen64plus front end's in-game menu (engine): it offers to leave the game. */
public class GameMenuHandler {
	static final int ITEM_EXIT = 1;

	final GameActivity activity;

	public GameMenuHandler(GameActivity activity, GameLifecycleHandler lifecycle, String manualSaveDir,
			String autoSaveFile) {
		this.activity = activity;
	}

	public void onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, ITEM_EXIT, Menu.NONE, "Exit");
	}

	public void onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == ITEM_EXIT) {
			activity.finish();
		}
	}
}
