/*
 * Stand-in for the social SDK's user bean: the accounts the user has authorised, the one logged in
 * with and the platform of that login.
 */
package com.umeng.socialize.bean;

import java.util.List;

public class SocializeUser {
	public List<SnsAccount> mAccounts;
	public SnsAccount mLoginAccount;
	public SHARE_MEDIA mDefaultPlatform;
}
