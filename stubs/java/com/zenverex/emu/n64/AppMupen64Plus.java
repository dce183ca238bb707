package com.zenverex.emu.n64;

import android.app.Activity;

/** Stand-in for the mupen64plus front end's application glue (engine): the game screen running. */
public class AppMupen64Plus {
	static Activity current;

	public static void record(Activity activity) {
		current = activity;
	}
}
