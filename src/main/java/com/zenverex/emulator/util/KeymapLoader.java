package com.zenverex.emulator.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

/**
 * The pad settings the launcher hands to an emulator: the key map given on an emulator's first
 * launch, and the address of the emulator app list.
 */
public class KeymapLoader {

	/** Default-prefs key of a key map fixed for the phone model (EmuKeyUtils.autoSetfixedModel). */
	public static final String PREF_KEYMAP = "keymap";

	/** The emulator app list of the store; %s is the language, "zh" or "en". */
	private static final String APP_LIST_URL = "http://client.appstore.example/emulator/applist_%s.xml";

	/**
	 * Up, down, left, right, L1, R1, the four face buttons (top, bottom, left, right), select,
	 * start, L2, R2, the virtual-pad flag, 0, 0: the audio-jack pad's keys.
	 */
	private static final int[] DEFAULT_KEYMAP = {
		KeyEvent.KEYCODE_DPAD_UP,
		KeyEvent.KEYCODE_DPAD_DOWN,
		KeyEvent.KEYCODE_DPAD_LEFT,
		KeyEvent.KEYCODE_DPAD_RIGHT,
		KeyEvent.KEYCODE_BUTTON_5,
		KeyEvent.KEYCODE_BUTTON_6,
		KeyEvent.KEYCODE_BUTTON_1,
		KeyEvent.KEYCODE_BUTTON_3,
		KeyEvent.KEYCODE_BUTTON_4,
		KeyEvent.KEYCODE_BUTTON_2,
		KeyEvent.KEYCODE_BUTTON_9,
		KeyEvent.KEYCODE_BUTTON_10,
		KeyEvent.KEYCODE_BUTTON_7,
		KeyEvent.KEYCODE_BUTTON_8,
		1,
		0,
		0,
	};

	/** A fresh copy of the key map: the one fixed for this phone model if any, else the default. */
	public static int[] loadKeymap(Context context) {
		int[] keymap = DEFAULT_KEYMAP.clone();
		String fixed = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_KEYMAP, null);
		if (fixed != null) {
			String[] keys = fixed.split(",");
			for (int i = 0; i < keys.length && i < keymap.length; i++) {
				keymap[i] = Integer.parseInt(keys[i].trim());
			}
		}
		return keymap;
	}

	public static String getAppListUrl(Context context) {
		return APP_LIST_URL;
	}
}
