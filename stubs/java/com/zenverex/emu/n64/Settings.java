package com.zenverex.emu.n64;

import android.app.Activity;

/** Stand-in for the N64 emulator's settings screen, started by name by EmulatorLauncher.openEmulatorSettings. */
public class Settings extends Activity {
}
