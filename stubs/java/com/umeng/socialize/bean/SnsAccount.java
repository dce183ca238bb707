/*
 * Stand-in for the social SDK's account bean: one user id on one platform.
 */
package com.umeng.socialize.bean;

public class SnsAccount {
	private final String mPlatform;
	private final String mUsid;

	public SnsAccount(String platform, String usid) {
		mPlatform = platform;
		mUsid = usid;
	}

	public String getPlatform() {
		return mPlatform;
	}

	public String getUsid() {
		return mUsid;
	}
}
