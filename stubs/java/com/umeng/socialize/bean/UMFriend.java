/*
 * Stand-in for the social SDK's friend bean: id, name, the pinyin initial it is sorted by and when
 * it was last @-mentioned (0 for never).
 */
package com.umeng.socialize.bean;

public class UMFriend {
	public String mFid;
	public String mName;
	public long mAtTime;
	private PinYin mPinyin;

	public UMFriend(String fid, String name, String initial) {
		mFid = fid;
		mName = name;
		mPinyin = new PinYin(initial);
	}

	public PinYin getPinyin() {
		return mPinyin;
	}

	public static class PinYin {
		public String mInitial;

		public PinYin(String initial) {
			mInitial = initial;
		}
	}
}
