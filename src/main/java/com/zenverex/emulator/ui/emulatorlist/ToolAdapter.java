package com.zenverex.emulator.ui.emulatorlist;

import android.content.Context;
import android.view.View;

import com.zenverex.sdk.util.EmulatorLauncher;

/**
 * The settings screen's emulator upgrade (the emulator list's upgrade button): the bundled or
 * downloaded APK, then ToolInstallCallback once the privacy gate has answered.
 */
public class ToolAdapter {
	final Context context;
	final EmulatorLauncher installer;

	public ToolAdapter(Context context, EmulatorLauncher installer) {
		this.context = context;
		this.installer = installer;
	}

	public void installEmulator(String emulatorType, View v) {
		installer.installOrDownloadEmulator(emulatorType, new ToolInstallCallback(this, emulatorType, v));
	}
}
