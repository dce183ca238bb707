package com.happydc.emulator;

import android.app.Activity;

/** Stand-in for the Dreamcast emulator's game screen (native engine); com.zenverex.emu.dc.Main extends it. */
public class MainActivity extends Activity {
}
