package com.zenverex.emu.ons;

import android.app.Activity;

/** Stand-in for the ONScripter (visual novel) engine's screen, started by name by EmulatorLauncher.startOns. */
public class Main extends Activity {
}
