package com.zenverex.emu.n64.util;

import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.Arrays;

/** Stand-in for the mupen64plus front end's settings helper (engine). */
public class PrefUtil {

	/** A list setting whose stored value is not one of its values gets its default. */
	public static void validateListPreference(Resources res, SharedPreferences prefs, String key, int defaultResId,
			int valuesResId) {
		String value = prefs.getString(key, null);
		if (!Arrays.asList(res.getStringArray(valuesResId)).contains(value)) {
			prefs.edit().putString(key, res.getString(defaultResId)).commit();
		}
	}
}
