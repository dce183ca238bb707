/*
 * Stand-in for the social SDK's platform enum: the three platforms the app keeps credentials for
 * (Sina, Tencent, Qzone), each named by its lower-case keyword.
 */
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
	SINA, TENCENT, QZONE;

	@Override
	public String toString() {
		return name().toLowerCase(Locale.US);
	}

	/** The platform with this keyword, in any letter case; null for none. */
	public static SHARE_MEDIA convertToEmun(String keyword) {
		for (SHARE_MEDIA media : values()) {
			if (media.toString().equalsIgnoreCase(keyword)) {
				return media;
			}
		}
		return null;
	}
}
