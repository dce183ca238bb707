/*
 * Binds each row of the downloads cursor to download_item: the game name, a percent progress bar
 * and a state button. The button gets a bare Game holding only the game id.
 * GameDownloader.toItemState turns the stored status into an item state for
 * DownloadStateClickListener.
 */
package com.zenverex.emulator.ui.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.jiji.emulator.R;
import com.zenverex.emulator.entity.Game;
import com.zenverex.sdk.appstore.request.GameDownloader;

/**
 * Rows of DownloadList, one per download; requeried whenever the downloads change.
 */
class DownloadListAdapter extends ResourceCursorAdapter {

	DownloadListAdapter(Context context, Cursor cursor) {
		// FLAG_AUTO_REQUERY re-runs the query when the cursor's content changes, so the rows
		// follow download progress.
		super(context, R.layout.download_item, cursor, FLAG_AUTO_REQUERY);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Game game = new Game();
		game.setGameid(cursor.getString(cursor.getColumnIndexOrThrow("gameid")));
		long total = cursor.getLong(cursor.getColumnIndexOrThrow("total_bytes"));
		long current = cursor.getLong(cursor.getColumnIndexOrThrow("current_bytes"));
		((TextView) view.findViewById(R.id.download_name)).setText(cursor.getString(cursor.getColumnIndexOrThrow("gamename")));
		ProgressBar progress = (ProgressBar) view.findViewById(R.id.download_progress);
		progress.setMax(100);
		// 512 of 2048 bytes gives 512 * 100 / 2048 = 25 percent. The multiplication is done in
		// long before the division, and a total of 0 shows 0 instead of dividing by zero.
		progress.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
		DownloadStateClickListener.bind((Button) view.findViewById(R.id.download_state), game,
				GameDownloader.toItemState(cursor.getInt(cursor.getColumnIndexOrThrow("status"))));
	}
}
