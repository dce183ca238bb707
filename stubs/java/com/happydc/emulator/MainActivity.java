package com.happydc.emulator;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the Dreamcast emulator's game screen (native engine); com.zenverex.emu.dc.Main extends it. */
public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
