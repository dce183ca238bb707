package com.zenverex.emu.wsc;

/** Stand-in for the WonderSwan emulator's renderer (native engine): the on-screen keys it draws. */
public class WonderSwanRenderer {
	public static volatile boolean buttonsShown = true;

	/** A real pad is in use: the on-screen keys go away. */
	public static void hideButtons() {
		buttonsShown = false;
	}
}
