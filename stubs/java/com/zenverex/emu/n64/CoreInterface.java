package com.zenverex.emu.n64;

/** Stand-in for the mupen64plus front end's core interface (native engine): how the game starts. */
public class CoreInterface {
	/** A state file to resume from (null: none), and whether the game starts over. */
	static String startupFile;
	static boolean startupRestart;

	public static void setStartupMode(String file, boolean restart) {
		startupFile = file;
		startupRestart = restart;
	}
}
