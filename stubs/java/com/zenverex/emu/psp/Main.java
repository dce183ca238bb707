package com.zenverex.emu.psp;

import android.app.Activity;

/** Stand-in for the PSP emulator's game screen (native engine), started by EmulatorLauncher.startPsp*. */
public class Main extends Activity {
}
