package com.zenverex.emu.n64;

import android.app.Activity;

/** Stand-in for the N64 emulator's entry screen (native engine), started by name by EmulatorLauncher.startN64. */
public class Main extends Activity {
}
