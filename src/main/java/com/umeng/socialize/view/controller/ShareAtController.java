/*
 * Supplies the friend list for one platform to a UI through ASyncLifeListener callbacks. init
 * first reports the recent friends from the local store, then the stored friends sorted by
 * initial. Only when that list is null or empty does it start a remote fetch, whose results pass
 * through FriendsFetchListener, mIncoming and FriendsHandler, all sharing mFriends and
 * mAsyncListener. setAsyncListener must come before init, or the callbacks init makes directly are
 * lost.
 */
package com.umeng.socialize.view.controller;

import android.content.Context;
import android.os.Handler;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UMFriend;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.utils.FriendsUtils;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.OauthHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareAtController {
	static final String TAG = ShareAtController.class.getName();
	String mUsid;
	List<UMFriend> mFriends;
	private List<UMFriend> mRecentlyFriends;
	ASyncLifeListener mAsyncListener;
	Context mContext;
	private String mDescription;
	private SHARE_MEDIA mPlatform;
	Handler mIncoming;
	private UMSocialService mController;

	/**
	 * Message codes for mIncoming, sent by FriendsFetchListener and handled by FriendsHandler.
	 */
	static final int FLAG_INCOMING_START = 1;
	static final int FLAG_INCOMING_SUCCESS = 2;
	static final int FLAG_INCOMING_FAILED = 3;
	/**
	 * Limit passed to the local store when reading recent friends.
	 */
	private static final int MAX_RECENTLY_NUM = 5;

	public interface ASyncLifeListener {// 异步调用生命周期监听器
		public void onUpdateStart();

		public void onUpdateFailed();

		public void onUpdated(List<UMFriend> friends);

		public void onReadyFriends(List<UMFriend> friends);

		public void onReadyRecentlyFriends(List<UMFriend> recentlyFriends);
	}

	public ShareAtController(Context context, SHARE_MEDIA platform,
			String description) {
		mDescription = description;
		mContext = context;
		mPlatform = platform;
		mUsid = OauthHelper.getUsid(context, mPlatform);
		// Created without a Looper argument, so messages are handled on the constructing thread,
		// which must have a Looper.
		mIncoming = new FriendsHandler(this);
		mController = UMServiceFactory.getUMSocialService(mDescription);
	}

	public void setAsyncListener(ASyncLifeListener listener) {
		mAsyncListener = listener;
	}
	
	public void init() {
		mRecentlyFriends = getRecentlyFriends(mUsid);
		if(mAsyncListener!=null&&mRecentlyFriends!=null){
			mAsyncListener.onReadyRecentlyFriends(mRecentlyFriends);
		}

		mFriends = getSortFriends(mUsid);
		// An empty cached list becomes null so that FriendsHandler treats the fetch as a first
		// load.
		if (mFriends == null || mFriends.size() == 0) {
			mFriends = null;
			updateFriends();
		} else {
			if (mAsyncListener != null)
				mAsyncListener.onReadyFriends(mFriends);
		}
	}
	
	public void updateAtTime(UMFriend friend) {
		if (friend != null) {
			FriendsUtils.updateFriend(mContext, friend);
		}
	}

	/**
	 * 排序Friends列表后，完全刷新mFriends
	 */
	final List<UMFriend> getSortFriends(String usid) {
		// Returns null when the store gives null, the store's list sorted in place otherwise, or
		// an empty list if sorting throws.
		List<UMFriend> friends = FriendsUtils.getFriends(mContext);
		if (friends != null) {
			try {
				// This is a JVM-wide system property, so it is visible to all other code in the
				// process as well.
				System.setProperty("java.util.Arrays.useLegacyMergeSort",
						"true");
				Collections.sort(friends, new PinyinComparator());
			} catch (Exception e) {
				Log.e(TAG, "unsort friends.", e);
				friends = new ArrayList<UMFriend>();
			}
		}
		return friends;
	}

	/**
	 * 获取最近活跃的Friends
	 */
	private List<UMFriend> getRecentlyFriends(String usid) {
		return FriendsUtils.getRecentFriends(
				mContext, MAX_RECENTLY_NUM);
	}

	public void updateFriends() {
		mController.getFriends(mContext, new FriendsFetchListener(this), mPlatform);
	}

    /**
     * Orders friends only by the first character of their pinyin initial, so A sorts before B
     * because 'B' minus 'A' is 1; friends sharing that character compare equal and keep their
     * stored order, as Collections.sort is stable.
     */
    private class PinyinComparator implements Comparator<UMFriend> {
        @Override
		public int compare(UMFriend friend0, UMFriend friend1) {
            return compareFriends(friend0, friend1);
        }
        
        public int compareFriends(UMFriend friend0, UMFriend friend1) {
            UMFriend.PinYin pinyin0 = friend0.getPinyin();
            UMFriend.PinYin pinyin1 = friend1.getPinyin();
            return pinyin0.mInitial.charAt(0) - pinyin1.mInitial.charAt(0);
        }
    }
}
