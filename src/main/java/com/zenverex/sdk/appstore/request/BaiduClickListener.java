/*
 * Click handler that starts resolving a game's Baidu cloud link. onClick disables the layout and
 * both buttons, keeps the given view enabled and resets the shared GameDownloader failure count.
 * It then calls fetchDownloadUrl, which hands the first Baidu URL to a new ShareDownloader. The
 * BaiduDownloadCallback receives this listener, the same views and the same ShareDownloader
 * instance.
 */
package com.zenverex.sdk.appstore.request;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenverex.emulator.entity.DownFilePath;
import com.zenverex.emulator.entity.Game;
import com.zenverex.sdk.util.ShareDownloader;

class BaiduClickListener implements View.OnClickListener {

	final GameDownloader gameHelper;

	private final RelativeLayout layout;

	private final Button button;

	private final Button secondButton;

	private final View view;

	private final Game game;

	private final DownFilePath path;

	BaiduClickListener(GameDownloader gameHelper, RelativeLayout layout, Button button, Button secondButton, final View view, final Game game, final DownFilePath path) {
		this.gameHelper = gameHelper;
		this.layout = layout;
		this.button = button;
		this.secondButton = secondButton;
		this.view = view;
		this.game = game;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		// The controls are disabled before the request starts and are not re-enabled in this
		// class.
		layout.setEnabled(false);
		button.setEnabled(false);
		secondButton.setEnabled(false);
		view.setEnabled(true);
		// The shared failureCount is reset before each new fetch.
		gameHelper.failureCount = 0;

		fetchDownloadUrl(game, view, path, layout, button, secondButton);
	}

	final void fetchDownloadUrl(final Game game, final View view,
			final DownFilePath path, final RelativeLayout layout,
			final Button button, final Button secondButton) {
		ShareDownloader shareDownloader = new ShareDownloader();
		// Only entry 0 of the Baidu list is used, so path.getCloudurl().getBaidu() must hold at
		// least one entry; the four other arguments are empty strings.
		shareDownloader.resolveBaidu(path.getCloudurl().getBaidu().get(0), "",
				"", "", "", new BaiduDownloadCallback(this, layout, button, secondButton, view,
						game, path, shareDownloader));
	}

}
