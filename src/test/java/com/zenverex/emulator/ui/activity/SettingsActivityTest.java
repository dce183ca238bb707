/*
 * Checks SettingsActivity as the home screen's menu opens it. Covered are its emulator list, which
 * shows installed and store versions and has install, upgrade and settings buttons, and its rows
 * for resetting pads, clearing leftover downloads and picking the work path through
 * FileManagerActivity. setUp empties StoragePaths.emulatorsDir so APK files from other tests
 * cannot change the clear-temp result. openSettings builds AppStoreActivity, clicks its menu item
 * 1 and builds the settings from the intent that click started, so the settings receive the same
 * extras as in the app. row and installThrough read or click rows of the emulator list by
 * position.
 */
package com.zenverex.emulator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jiji.emulator.R;
import com.zenverex.sdk.appstore.request.StoreCall;
import com.zenverex.sdk.util.DldConfigStore;
import com.zenverex.sdk.util.EmulatorInstallTest;
import com.zenverex.sdk.util.StoragePaths;
import com.zenverex.stub.StoreServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	/**
	 * Positions of the PS and NDS rows in the emulator list; row 0 is also checked, by its number.
	 */
	private static final int PS = 5, NDS = 6;
	private SettingsActivity settings;

	@Before
	public void setUp() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		// mkdirs runs first so listFiles does not return null on a fresh run; then each entry
		// directly inside is deleted.
		new File(StoragePaths.emulatorsDir).mkdirs();
		for (File left : new File(StoragePaths.emulatorsDir).listFiles()) {
			left.delete();
		}
	}

	@After
	public void tearDown() {
		StoreServer.stop();
	}

	/** Opens the settings as the home's menu does. */
	private void openSettings() {
		Activity home = Robolectric.buildActivity(AppStoreActivity.class).setup().get();
		assertTrue(shadowOf(home).clickMenuItem(1));
		settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	private View row(int position) {
		ListView list = (ListView) settings.findViewById(R.id.emulator_list);
		// getView with no convertView inflates a fresh row on each call, so every row() call
		// reflects the adapter's current data rather than a view on screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** Clicks a row's button and waits for the installer the gate's refusal opens; checks it got the store's APK. */
	private void installThrough(int position, int button, String apk) throws Exception {
		row(position).findViewById(button).performClick();
		EmulatorInstallTest.assertInstallerFor(EmulatorInstallTest.awaitStarted(settings), apk);
	}

	@Test
	public void theEmulatorListShowsInstalledAndStoreVersionsAndItsButtonsInstallUpgradeAndOpenSettings() throws Exception {
		StoreCall.startServer();
		// Registers an installed ePSXe package with versionCode 17 and versionName 1.7, so the PS
		// row treats it as installed.
		PackageInfo epsxe = new PackageInfo();
		epsxe.packageName = "com.zenverex.emu.ePSXe";
		epsxe.versionCode = 17;
		epsxe.versionName = "1.7";
		epsxe.applicationInfo = new ApplicationInfo();
		epsxe.applicationInfo.packageName = epsxe.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(epsxe);
		openSettings();
		// The upgrade button appears only after the store's version data arrives; the loop waits
		// at most 500 rounds of 10 ms.
		for (int i = 0; i < 500 && row(PS).findViewById(R.id.emulator_upgrade).getVisibility() != View.VISIBLE; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}

		assertEquals("PS/PlayStation", ((TextView) row(PS).findViewById(R.id.emulator_name)).getText().toString());
		// The info text is the installed package's versionName.
		assertEquals("1.7", ((TextView) row(PS).findViewById(R.id.emulator_info)).getText().toString());
		// PS is installed and the store offers an upgrade, so upgrade and settings are shown and
		// install is hidden.
		assertEquals(View.VISIBLE, row(PS).findViewById(R.id.emulator_upgrade).getVisibility());
		assertEquals(View.VISIBLE, row(PS).findViewById(R.id.emulator_setting).getVisibility());
		assertEquals(View.INVISIBLE, row(PS).findViewById(R.id.emulator_install).getVisibility());
		// NDS is not installed, so install is shown and upgrade is hidden. Row 0's install is
		// hidden as well.
		assertEquals(View.VISIBLE, row(NDS).findViewById(R.id.emulator_install).getVisibility());
		assertEquals(View.INVISIBLE, row(NDS).findViewById(R.id.emulator_upgrade).getVisibility());
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.emulator_install).getVisibility());

		row(PS).findViewById(R.id.emulator_setting).performClick();
		// The settings button starts the emulator's own preferences activity, named by class.
		assertEquals("com.epsxe.ePSXe.ePSXePreferences", shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// Both install and upgrade go through the installer with that emulator's APK from the
		// store.
		installThrough(NDS, R.id.emulator_install, "nds4droid.apk");
		installThrough(PS, R.id.emulator_upgrade, "ePSXe.apk");
	}

	@Test
	public void theSettingRowsResetThePadsClearUnfinishedDownloadsAndTakeThePickedFolderAsWorkPath() throws Exception {
		StoreCall.resetClients();
		// Seeded with two entries. Reset must store an empty string: if it removed the key, the
		// lookup with a null default would return null.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("emuconfiged", ",PS,NDS").commit();
		// A 300-byte unfinished .tmp and a 100-byte finished APK. The starting progress of 75 fits
		// 300 of the 400 bytes being unfinished. Clearing removes only the .tmp, and progress
		// drops to 0.
		Files.write(new File(StoragePaths.emulatorsDir, "ePSXe.apk.tmp").toPath(), new byte[300]);
		Files.write(new File(StoragePaths.emulatorsDir, "nds4droid.apk").toPath(), new byte[100]);
		openSettings();

		settings.findViewById(R.id.reset_pad).performClick();
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(settings).getString("emuconfiged", null));
		assertEquals(settings.getString(R.string.pad_reset_done), ShadowToast.getTextOfLatestToast());

		assertEquals(75, settings.progressBar.getProgress());
		settings.findViewById(R.id.clear_temp).performClick();
		// Clearing happens only after the confirmation dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(new File(StoragePaths.emulatorsDir, "ePSXe.apk.tmp").exists());
		assertTrue(new File(StoragePaths.emulatorsDir, "nds4droid.apk").exists());
		assertEquals(0, settings.progressBar.getProgress());

		// The folder to pick is Emu under external storage. Store inside it lets the manager go
		// one level deeper and come back.
		File folder = new File(Environment.getExternalStorageDirectory(), "Emu");
		new File(folder, "Store").mkdirs();
		settings.findViewById(R.id.work_path).performClick();
		Intent pick = shadowOf(settings).getNextStartedActivity();
		FileManagerActivity manager = Robolectric.buildActivity(FileManagerActivity.class, pick).setup().get();
		open(manager, "Emu");
		open(manager, "Store");
		// Back goes up from Store to Emu instead of closing the manager, so choose_path then
		// offers Emu, as the final assertion shows.
		manager.onBackPressed();
		manager.findViewById(R.id.choose_path).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The manager finishes after the confirm. Robolectric does not route its result back on
		// its own, so receiveResult passes the result code and intent to the settings.
		assertTrue(manager.isFinishing());
		shadowOf(settings).receiveResult(pick, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
		assertEquals(folder.getPath(), DldConfigStore.getWorkPath(settings));
	}

	private static void open(FileManagerActivity manager, String folder) {
		// Clicks every entry equal to the folder name, then checks that the title, a path, now
		// ends in that folder, which shows the manager moved into it.
		ListAdapter folders = manager.getListView().getAdapter();
		for (int i = 0; i < folders.getCount(); i++) {
			if (folder.equals(folders.getItem(i))) {
				shadowOf(manager.getListView()).performItemClick(i);
			}
		}
		assertEquals(folder, new File(manager.getTitle().toString()).getName());
	}
}
