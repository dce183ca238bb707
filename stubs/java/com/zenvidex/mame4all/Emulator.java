package com.zenvidex.mame4all;

/** Stand-in for the MAME core's Java side (native engine): the pad bits each player holds. */
public class Emulator {
	public static final int[] padData = new int[4];

	public static void setPadData(int player, int data) {
		padData[player] = data;
	}
}
