package com.zenverex.emulator.ui.emulatorlist;

import android.content.Intent;
import android.view.View;

import com.jiji.emulator.R;
import com.zenverex.emulator.entity.MyGame;
import com.zenverex.emulator.ui.activity.AppStoreActivity;

/**
 * The row's "send to desktop": asks the launcher for a shortcut named after the game, which opens
 * the store's home with the game's id, and the home starts it.
 */
class SendClickListener implements View.OnClickListener {

	private final MyGame game;
	final GameListAdapter adapter;

	SendClickListener(GameListAdapter adapter, MyGame game) {
		this.adapter = adapter;
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		Intent start = new Intent(adapter.context, AppStoreActivity.class);
		start.setAction(Intent.ACTION_MAIN);
		start.putExtra("gameid", game.getGameid());
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, game.getGamename());
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, start);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(adapter.context, R.drawable.ic_launcher));
		adapter.context.sendBroadcast(shortcut);
	}
}
