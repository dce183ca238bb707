/*
 * Receives the remote friends fetch and forwards each stage to the controller's handler as a
 * START, SUCCESS or FAILED message. This way ShareAtController's listener is called on the
 * handler's thread. A good list is saved to the local store first and only then set as mFriends.
 */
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

	@Override
	public void onStart() {
		controller.mIncoming.sendEmptyMessage(ShareAtController.FLAG_INCOMING_START);
	}

	@Override
	public void onComplete(int status, List<UMFriend> friends) {
		try {
			if (status == 200 && friends != null) {
				FriendsUtils.addFriends(controller.mContext, friends);
				controller.mFriends = friends;
				controller.mIncoming.sendEmptyMessage(ShareAtController.FLAG_INCOMING_SUCCESS);
			} else {
				controller.mIncoming.sendEmptyMessage(ShareAtController.FLAG_INCOMING_FAILED);
				StatusCode.showErrMsg(controller.mContext, status, null);
			}
		} catch (Exception e) {
			controller.mIncoming.sendEmptyMessage(ShareAtController.FLAG_INCOMING_FAILED);
			Log.w(ShareAtController.TAG, "update friends failed " + e.toString());
		}
	}
}
