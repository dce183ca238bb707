package com.zenverex.emulator.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zenverex.sdk.util.EmulatorLauncher;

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
	 * A fresh copy of the key map: the one fixed for this phone model if any, else the audio-jack
	 * pad's keys (the launcher's ndsKeymapPrimary).
	 */
	public static int[] loadKeymap(Context context) {
		int[] keymap = EmulatorLauncher.ndsKeymapPrimary.clone();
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
