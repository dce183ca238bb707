package com.zenverex.emulator.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.zenverex.emulator.entity.Game;
import com.zenverex.sdk.account.AccountPrefs;
import com.zenverex.sdk.appstore.AppStoreManager;
import com.zenverex.sdk.appstore.AppStoreService;

/**
 * The download state button of a game (GameInfoActivity, DownloadList): a click acts on the
 * game's current state: download, pause, resume, retry or install.
 */
class DownloadStateClickListener implements View.OnClickListener {

	private final Game game;

	DownloadStateClickListener(Game game) {
		this.game = game;
	}

	/**
	 * Shows the label and image of the given item state on the button and lets it act for game.
	 */
	static void bind(Button button, Game game, int state) {
		AppStoreService appStore = AppStoreManager.getInstance(button.getContext()).getDelegate();
		button.setText(appStore.getStateText(state));
		button.setCompoundDrawablesWithIntrinsicBounds(appStore.getStateImage(state), 0, 0, 0);
		button.setOnClickListener(new DownloadStateClickListener(game));
	}

	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		AppStoreService appStore = AppStoreManager.getInstance(context).getDelegate();
		String gameId = game.getGameid();
		switch (appStore.getGameState(game)) {
		case 16:
			// re-enabled once the download is queued or refused
			v.setEnabled(false);
			appStore.downloadGame(new AccountPrefs(context), game, v);
			break;
		case 11:
		case 12:
			appStore.pauseDownload(gameId);
			break;
		case 13:
			appStore.resumeDownload(gameId);
			break;
		case 15:
			appStore.restartDownload(gameId);
			break;
		case 17:
			appStore.startInstall(gameId);
			break;
		}
	}
}
