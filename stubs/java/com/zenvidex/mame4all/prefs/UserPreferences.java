package com.zenvidex.mame4all.prefs;

import android.app.Activity;

/** Stand-in for the MAME emulator's settings screen (EmulatorLauncher.openEmulatorSettings). */
public class UserPreferences extends Activity {
}
