package com.zenverex.emulator.ui.emulatorlist;

import android.content.Context;
import android.view.View;

import com.zenverex.sdk.util.EmulatorLauncher;

/**
 * The settings screen's emulator install (the emulator list's install button): the bundled or
 * downloaded APK, then SettingsInstallCallback once the privacy gate has answered.
 */
public class SettingsAdapter {
	final Context context;
	final EmulatorLauncher installer;

	public SettingsAdapter(Context context, EmulatorLauncher installer) {
		this.context = context;
		this.installer = installer;
	}

	public void installEmulator(String emulatorType, View v) {
		installer.installOrDownloadEmulator(emulatorType, new SettingsInstallCallback(this, emulatorType, v));
	}
}
