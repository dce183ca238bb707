/*
 * Stand-in for the social SDK's service configuration: the platforms the user centre offers.
 */
package com.umeng.socialize.bean;

import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
	public final List<SHARE_MEDIA> mPlatforms = Arrays.asList(SHARE_MEDIA.values());
}
