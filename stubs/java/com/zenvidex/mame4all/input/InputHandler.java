package com.zenvidex.mame4all.input;

/**
 * Stand-in for the MAME front end's input handler (engine code): each player's pad bits, and the
 * bit of each input in the order of EmuKeyUtils.mameDefaultKeymap: up, down, left, right, the
 * four face buttons (top, bottom, left, right), L1, R1, coin, start, menu, exit.
 */
public class InputHandler {
	public static int[] pad_data = new int[4];

	public static int[] emulatorInputValues = {
		1, 16, 4, 64,
		32768, 4096, 16384, 8192,
		1024, 2048, 512, 256,
		65536, 131072,
	};
}
