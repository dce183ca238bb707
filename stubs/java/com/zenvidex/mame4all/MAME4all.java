package com.zenvidex.mame4all;

import android.app.Activity;

/** Stand-in for the MAME emulator's game screen (native engine), started by name by EmulatorLauncher.startMame. */
public class MAME4all extends Activity {
	boolean controllerWindow;
	boolean virtualPad = true;

	public void updateControllerWindow(boolean show) {
		controllerWindow = show;
	}

	public void showVirtualPad(boolean show) {
		virtualPad = show;
	}
}
