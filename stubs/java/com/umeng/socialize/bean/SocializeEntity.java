/*
 * Stand-in for the social SDK's entity (the thing commented, shared and liked, named by its
 * descriptor): the logged-in account and whether it is liked.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
	public final String mDescriptor;
	public SnsAccount mSnsAccount;
	public boolean mLiked;

	public SocializeEntity(String descriptor) {
		mDescriptor = descriptor;
	}
}
