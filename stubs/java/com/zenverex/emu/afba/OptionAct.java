package com.zenverex.emu.afba;

import android.app.Activity;

/** Stand-in for the FBA arcade emulator's settings screen (EmulatorLauncher.openEmulatorSettings). */
public class OptionAct extends Activity {
}
