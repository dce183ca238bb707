package com.zenverex.emulator.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.jiji.emulator.R;
import com.zenverex.emulator.database.MyGameDao;
import com.zenverex.emulator.entity.Appstore_GameInfo;
import com.zenverex.emulator.entity.Game;
import com.zenverex.providers.downloads.DownloadsContract;
import com.zenverex.sdk.appstore.AppStoreManager;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.appstore.request.AppStoreClient;
import com.zenverex.sdk.util.EmulatorLauncher;
import com.zenverex.sdk.util.ToastUtils;

/**
 * A game's detail screen (extras "gameId", "gameName"): its info from the store, its download
 * state button, kept current as its download moves on, and, once it is among my games, the start
 * buttons; a PSP game's also leads to its shared settings.
 */
public class GameInfoActivity extends Activity implements ResultCallback<Appstore_GameInfo, Exception>, View.OnClickListener {

	private Game game;
	private Button downloadButton;
	private final ContentObserver downloadsObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			showState();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_info);
		game = new Game();
		game.setGameid(getIntent().getStringExtra("gameId"));
		game.setGamename(getIntent().getStringExtra("gameName"));
		setTitle(game.getGamename());
		((TextView) findViewById(R.id.game_name)).setText(game.getGamename());
		downloadButton = (Button) findViewById(R.id.game_download);
		// the download needs the game's emulator, which comes with the info
		downloadButton.setVisibility(View.GONE);
		findViewById(R.id.start_game_single).setOnClickListener(this);
		findViewById(R.id.start_game_old).setOnClickListener(this);
		findViewById(R.id.game_cloud_configuration).setOnClickListener(this);
		showState();
		getContentResolver().registerContentObserver(DownloadsContract.CONTENT_URI, true, downloadsObserver);
		AppStoreClient.getInstance(getApplicationContext()).fetchGameInfo(game.getGameid(), this);
	}

	@Override
	public void onSuccess(Appstore_GameInfo info) {
		if (info.getGameinfo() == null) {
			return;
		}
		game = info.getGameinfo();
		((TextView) findViewById(R.id.game_name)).setText(game.getGamename());
		((TextView) findViewById(R.id.game_size)).setText(Formatter.formatFileSize(this, Long.parseLong(game.getSize())));
		((TextView) findViewById(R.id.game_description)).setText(info.getGameinfo().getDescription());
		downloadButton.setVisibility(View.VISIBLE);
		findViewById(R.id.game_cloud_configuration).setVisibility("PSP".equals(game.getEmulatorshortname()) ? View.VISIBLE : View.GONE);
		showState();
	}

	@Override
	public void onError(Exception error) {
		ToastUtils.showRes(this, error instanceof NoConnectionError ? R.string.no_network : R.string.net_error);
	}

	/**
	 * The start buttons: the game in the new (in-app) or the old emulator; for a PSP game, its
	 * shared settings, where the player can share his own.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.game_cloud_configuration) {
			startActivity(new Intent(this, CloudConfigurationActivity.class).putExtra("gameId", game.getGameid()));
			return;
		}
		new EmulatorLauncher(this).startGameFromView(new MyGameDao(this).findByGameId(game.getGameid()), v);
	}

	private void showState() {
		// 14: MyGameDao holds the game
		int state = AppStoreManager.getInstance(this).getDelegate().getGameState(game);
		findViewById(R.id.game_start).setVisibility(state == 14 ? View.VISIBLE : View.GONE);
		DownloadStateClickListener.bind(downloadButton, game, state);
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(downloadsObserver);
		super.onDestroy();
	}
}
