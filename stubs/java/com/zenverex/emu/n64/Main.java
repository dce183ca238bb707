package com.zenverex.emu.n64;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the N64 emulator's entry screen (native engine), started by name by
 * EmulatorLauncher.startN64: it opens the game screen (GameActivity) with the game, state and key
 * map it was given.
 */
public class Main extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(getIntent()).setClass(this, GameActivity.class));
		finish();
	}
}
