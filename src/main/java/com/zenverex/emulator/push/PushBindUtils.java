/*
 * Static helpers that read one string from the app's manifest meta-data and keep a bind flag in
 * the default SharedPreferences. The flag is stored as the text "ok" or "not" under the key
 * "bind_flag".
 */
package com.zenverex.emulator.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class PushBindUtils {
	public static String lastValue = "";

	/**
	 * Every failure path returns null rather than throwing: a null argument, a missing package, a
	 * manifest with no meta-data, or a key that is not there.
	 */
	public static String getMetaDataString(Context context, String key) {

		if (context == null || key == null) {
			return null;
		}

		String value = null;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			Bundle bundle = ai != null ? ai.metaData : null;

			if (bundle != null) {
				// Bundle.getString returns null when the stored value is not a String, for example
				// meta-data the manifest holds as a number.
				value = bundle.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return value;
	}

	/**
	 * 获取与设备是否绑定的标记，这里是以SharedPreference的形式进行的储存
	 * 
	 * @param context
	 * @return 绑定则返回true，未绑定则返回false
	 */
	public static boolean isBound(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// When the key is missing, getString falls back to "", so a device that never called
		// setBound counts as not bound; any case of "ok" counts as bound.
		return "ok".equalsIgnoreCase(sharedPrefs.getString("bind_flag", ""));
	}

	/**
	 * 设置设备已经绑定/未绑定的标记
	 * 
	 * @param context
	 * @param is_Bind
	 *            绑定/未绑定
	 */
	public static void setBound(Context context, boolean is_Bind) {
		String flag = is_Bind ? "ok" : "not";
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString("bind_flag", flag);
		// commit writes to disk synchronously on the calling thread; its boolean success result is
		// ignored.
		editor.commit();
	}
}
