/*
 * onCreate wires the buttons and shows the emulator list with no store items. AppListThread then
 * fetches the store's items and rebuilds the list through runOnUiThread. onResume refreshes what
 * may change while the screen is away: the work path text and the temp-file bar. A picked path
 * comes back through onActivityResult into DldConfigStore. Since onActivityResult runs before
 * onResume, the button shows the new path at once. Row actions reach onAction through
 * EmulatorAdapter's listener.
 */
package com.zenverex.emulator.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jiji.emulator.R;
import com.zenverex.bluetooth.BluetoothPairActivity;
import com.zenverex.emulator.ui.emulatorlist.EmulatorAdapter;
import com.zenverex.emulator.ui.emulatorlist.SettingsAdapter;
import com.zenverex.emulator.ui.emulatorlist.ToolAdapter;
import com.zenverex.sdk.appstore.node.NodeAttribute;
import com.zenverex.sdk.util.AppListFetcher;
import com.zenverex.sdk.util.DldConfigStore;
import com.zenverex.sdk.util.EmulatorLauncher;
import com.zenverex.sdk.util.Logger;
import com.zenverex.sdk.util.StoragePaths;
import com.zenverex.sdk.util.ToastUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Settings: the storage (work) path picked in FileManagerActivity, the reset of the pad
 * configuration, the Bluetooth pad pairing screen, clearing the emulators' unfinished downloads
 * (the bar shows their share of the emulators folder), and the emulator list with the store's
 * versions (fetched off the main thread): install, upgrade, and each emulator's own settings.
 */
public class SettingsActivity extends Activity implements EmulatorAdapter.OnActionListener, View.OnClickListener {

	/**
	 * Request code that ties onActivityResult to the folder picker.
	 */
	private static final int PICK_WORK_PATH = 1;

	boolean tempCleaning;
	ProgressBar progressBar;
	private ListView emulatorList;
	private Button workPathButton;
	private EmulatorLauncher launcher;
	private SettingsAdapter settingsAdapter;
	private ToolAdapter toolAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		launcher = new EmulatorLauncher(this);
		settingsAdapter = new SettingsAdapter(this, launcher);
		toolAdapter = new ToolAdapter(this, launcher);
		progressBar = (ProgressBar) findViewById(R.id.temp_progress);
		emulatorList = (ListView) findViewById(R.id.emulator_list);
		workPathButton = (Button) findViewById(R.id.work_path);
		workPathButton.setOnClickListener(this);
		findViewById(R.id.reset_pad).setOnClickListener(this);
		findViewById(R.id.pair_pad).setOnClickListener(this);
		findViewById(R.id.clear_temp).setOnClickListener(this);
		// Shows the list at once, before the network answer; the fetch rebuilds it with the
		// store's items.
		showEmulators(new HashMap<String, NodeAttribute>());
		new AppListThread().start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		workPathButton.setText(getString(R.string.storage_path, DldConfigStore.getWorkPath(this)));
		long all = 0, temp = 0;
		// Only the files directly in the emulators folder are counted, not the contents of
		// subfolders.
		File[] files = new File(StoragePaths.emulatorsDir).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			all += files[i].length();
			// Any file ending in ".tmp" counts as an unfinished download.
			temp += files[i].getName().endsWith(".tmp") ? files[i].length() : 0;
		}
		// The bar shows the temp share as a percent; for example, 100 of 400 bytes gives 25. An
		// empty or missing folder shows 0 instead of dividing by zero, and the long arithmetic
		// keeps temp * 100 from overflowing.
		progressBar.setProgress(all == 0 ? 0 : (int) (temp * 100 / all));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.work_path) {
			// No "pathType" extra is sent, so the picker returns the chosen folder itself, without
			// "/Games".
			startActivityForResult(new Intent(this, FileManagerActivity.class), PICK_WORK_PATH);
		} else if (v.getId() == R.id.reset_pad) {
			launcher.resetEmulatorConfig();
			ToastUtils.showRes(this, R.string.pad_reset_done);
		} else if (v.getId() == R.id.pair_pad) {
			startActivity(new Intent(this, BluetoothPairActivity.class));
		} else {
			tempCleaning = true;
			new AlertDialog.Builder(this).setMessage(R.string.clear_temp_confirm)
					.setNegativeButton(R.string.cancel, null)
					.setPositiveButton(R.string.ok, new ClearTempFilesClickListener(this)).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the stored path as it was.
		if (requestCode == PICK_WORK_PATH && resultCode == RESULT_OK) {
			DldConfigStore.setWorkPath(this, data.getStringExtra("path"));
		}
	}

	@Override
	public void onAction(String emuName, View v) {
		if (v.getId() == R.id.emulator_install) {
			// An install goes through settingsAdapter and an upgrade through toolAdapter; any
			// other view opens the emulator's own settings.
			settingsAdapter.installEmulator(emuName, v);
		} else if (v.getId() == R.id.emulator_upgrade) {
			toolAdapter.installEmulator(emuName, v);
		} else {
			try {
				launcher.openEmulatorSettings(emuName);
			} catch (EmulatorLauncher.EmulatorNotInstalledException e) {
				// An emulator that is not installed gets a toast instead of its settings.
				ToastUtils.showRes(this, R.string.emulator_not_installed_tips);
			}
		}
	}

	private void showEmulators(HashMap<String, NodeAttribute> remoteItems) {
		EmulatorAdapter adapter = new EmulatorAdapter(this, remoteItems);
		// Each call builds a new adapter, so the listener is set again every time.
		adapter.setListener(this);
		emulatorList.setAdapter(adapter);
	}

	/** The store's emulator list is a network call: fetched here, then shown on the main thread. */
	private class AppListThread extends Thread {
		@Override
		public void run() {
			try {
				final HashMap<String, NodeAttribute> remoteItems = new AppListFetcher(SettingsActivity.this).fetchAppList();
				// The fetch runs off the main thread, but the views may change only on it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showEmulators(remoteItems);
					}
				});
			} catch (Exception e) {
				// On failure the list without store items stays in place.
				Logger.error("SettingsActivity", "emulator list not fetched: " + e);
			}
		}
	}
}
