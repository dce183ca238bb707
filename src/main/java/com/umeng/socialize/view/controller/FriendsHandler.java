/*
 * Runs the friends-fetch messages on the handler's looper thread and turns them into
 * ASyncLifeListener callbacks; each callback is skipped when no listener is set.
 */
package com.umeng.socialize.view.controller;

import android.os.Handler;
import android.os.Message;

class FriendsHandler extends Handler {
	final ShareAtController controller;

	FriendsHandler(ShareAtController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case ShareAtController.FLAG_INCOMING_START:
				// onUpdateStart fires only when a list is already held; init sets mFriends to null
				// when the store is empty, so a first load gets no start callback.
				if (controller.mFriends != null && controller.mAsyncListener != null) {
					controller.mAsyncListener.onUpdateStart();
				}
				break;
			case ShareAtController.FLAG_INCOMING_SUCCESS:
				// FriendsFetchListener assigns mFriends before sending SUCCESS, so this normally
				// takes the else branch; a null list is reloaded from the local store instead.
				if (controller.mFriends == null) {
					controller.mFriends = controller.getSortFriends(controller.mUsid);
					if (controller.mAsyncListener != null && controller.mFriends != null) {
						controller.mAsyncListener.onReadyFriends(controller.mFriends);
					} else if (controller.mAsyncListener != null) {
						controller.mAsyncListener.onUpdateFailed();
					}
				} else if (controller.mAsyncListener != null) {
					controller.mAsyncListener.onReadyFriends(controller.mFriends);
					controller.mAsyncListener.onUpdated(controller.mFriends);
				}
				break;
			case ShareAtController.FLAG_INCOMING_FAILED:
				if (controller.mAsyncListener != null) {
					controller.mAsyncListener.onUpdateFailed();
				}
				break;
			default:
				break;
		}
	}
}
