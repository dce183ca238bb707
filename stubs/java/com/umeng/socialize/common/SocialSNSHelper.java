/*
 * Stand-in for the social SDK's platform helper: one user-centre entry per platform of the config.
 */
package com.umeng.socialize.common;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.SocializeConfig;

import java.util.ArrayList;
import java.util.List;

public class SocialSNSHelper {
	public static List<SnsPlatform> getSupprotCloudPlatforms(Context context, SocializeConfig config) {
		List<SnsPlatform> platforms = new ArrayList<SnsPlatform>();
		for (SHARE_MEDIA media : config.mPlatforms) {
			platforms.add(new SnsPlatform(media.toString()));
		}
		return platforms;
	}
}
