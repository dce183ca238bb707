/*
 * Stand-in for the social SDK's platform entry of the user centre: its keyword and the account,
 * authorisation and default-login state the controllers keep on it.
 */
package com.umeng.socialize.bean;

public class SnsPlatform {
	public String mKeyword;
	public boolean mOauth;
	public String mUsid;
	public SnsAccount mAccount;
	public boolean mBind;

	public SnsPlatform(String keyword) {
		mKeyword = keyword;
	}
}
