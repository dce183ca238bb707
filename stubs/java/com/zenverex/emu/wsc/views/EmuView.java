package com.zenverex.emu.wsc.views;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the WonderSwan emulator's game view (native engine). There is no core: the keys
 * held down on the machine's keypad are its whole input state.
 */
public class EmuView {
	public static final Set<Integer> keysDown = Collections.synchronizedSet(new HashSet<Integer>());

	public static void decodeKeyZenverex(int keyCode, boolean down) {
		if (down) keysDown.add(keyCode);
		else keysDown.remove(keyCode);
	}
}
