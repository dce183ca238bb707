/*
 * Stand-in for the social SDK's authorisation store: the user id of each authorised platform, kept
 * in the app's preferences ("umeng_socialize_oauth").
 */
package com.umeng.socialize.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class OauthHelper {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("umeng_socialize_oauth", Context.MODE_PRIVATE);
	}

	public static String getUsid(Context context, SHARE_MEDIA platform) {
		return platform == null ? null : prefs(context).getString(platform.toString(), null);
	}

	public static Map<SHARE_MEDIA, String> getAuthenticatedPlatform(Context context) {
		Map<SHARE_MEDIA, String> platforms = new HashMap<SHARE_MEDIA, String>();
		for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
			platforms.put(SHARE_MEDIA.convertToEmun(entry.getKey()), (String) entry.getValue());
		}
		return platforms;
	}

	/** Records the platform's user id; null removes its authorisation. */
	public static void setUsid(Context context, SHARE_MEDIA platform, String usid) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (usid == null) {
			editor.remove(platform.toString());
		} else {
			editor.putString(platform.toString(), usid);
		}
		editor.commit();
	}
}
