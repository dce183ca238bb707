package com.zenverex.emu.wsc;

import android.app.Activity;

/** Stand-in for the WonderSwan emulator's game screen (native engine), started by name by EmulatorLauncher.startWsc. */
public class Main extends Activity {
	boolean controllerWindow;

	public void updateControllerWindow(boolean show) {
		controllerWindow = show;
	}
}
