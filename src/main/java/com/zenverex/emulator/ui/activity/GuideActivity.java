package com.zenverex.emulator.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.jiji.emulator.R;
import com.zenverex.emulator.Entry;
import com.zenverex.emulator.util.ClientParams;

/**
 * The guide shown on the first start and after an upgrade. It records the current versionName as
 * "Version", where the start-up reads it, and goes on to the store after a few seconds.
 */
public class GuideActivity extends Activity {

	static final long SHOW_MILLIS = 3000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		getSharedPreferences(Entry.VERSION_PREFS, MODE_PRIVATE).edit().putString("Version", ClientParams.versionName(this)).commit();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(GuideActivity.this, AppStoreActivity.class));
				finish();
			}
		}, SHOW_MILLIS);
	}
}
