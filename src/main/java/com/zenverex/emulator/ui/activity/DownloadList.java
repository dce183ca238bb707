package com.zenverex.emulator.ui.activity;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.CursorAdapter;

import com.zenverex.providers.downloads.DownloadsContract;

/**
 * The download manager (opened from the download notification): every download with its game,
 * progress and state button, kept current as the downloads change.
 */
public class DownloadList extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cursor cursor = getContentResolver().query(DownloadsContract.CONTENT_URI, null, null, null, "_id");
		setListAdapter(new DownloadListAdapter(this, cursor));
	}

	@Override
	protected void onDestroy() {
		((CursorAdapter) getListAdapter()).changeCursor(null);
		super.onDestroy();
	}
}
