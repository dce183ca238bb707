package com.umeng.socialize.view.controller;

import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.bean.UMFriend;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.utils.FriendsUtils;
import com.umeng.socialize.utils.Log;

import java.util.List;

class FriendsFetchListener implements SocializeListeners.FetchFriendsListener {
	final ShareAtController controller;

	FriendsFetchListener(ShareAtController controller) {
		this.controller = controller;
	}

	// 1: update started
	@Override
	public void onStart() {
		controller.mIncoming.sendEmptyMessage(1);
	}

	// 2: update succeeded, 3: update failed
	@Override
	public void onComplete(int status, List<UMFriend> friends) {
		try {
			if (status == 200 && friends != null) {
				// Saved before mFriends is set and message 2 is sent, so a reload in
				// FriendsHandler finds the new friends.
				FriendsUtils.addFriends(controller.mContext, friends);
				controller.mFriends = friends;
				controller.mIncoming.sendEmptyMessage(2);
			} else {
				controller.mIncoming.sendEmptyMessage(3);
				StatusCode.showErrMsg(controller.mContext, status, null);
			}
		} catch (Exception e) {
			controller.mIncoming.sendEmptyMessage(3);
			Log.w(ShareAtController.TAG, "update friends failed " + e.toString());
		}
	}
}
