package com.zenverex.emu.afba;

/**
 * The pad keys of the launcher's key map (KeymapLoader's layout: up, down, left, right, L1, R1,
 * the four face buttons top, bottom, left, right, select, start), by name. A null map (no
 * "keymap" extra) leaves every key 0.
 */
public class KeyValueInfo {
	public int UP, DOWN, LEFT, RIGHT, L1, R1, Triangle, Cross, Square, Circle, Select, Start;

	public KeyValueInfo(int[] keymap) {
		if (keymap == null || keymap.length < 12) {
			return;
		}
		UP = keymap[0];
		DOWN = keymap[1];
		LEFT = keymap[2];
		RIGHT = keymap[3];
		L1 = keymap[4];
		R1 = keymap[5];
		Triangle = keymap[6];
		Cross = keymap[7];
		Square = keymap[8];
		Circle = keymap[9];
		Select = keymap[10];
		Start = keymap[11];
	}
}
