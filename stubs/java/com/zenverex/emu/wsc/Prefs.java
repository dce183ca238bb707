package com.zenverex.emu.wsc;

import android.app.Activity;

/** Stand-in for the WonderSwan emulator's settings screen, started by name by EmulatorLauncher.openEmulatorSettings. */
public class Prefs extends Activity {
}
