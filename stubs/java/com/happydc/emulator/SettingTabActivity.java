package com.happydc.emulator;

import android.app.Activity;

/** Stand-in for the Dreamcast emulator's settings screen (EmulatorLauncher.openEmulatorSettings). */
public class SettingTabActivity extends Activity {
}
