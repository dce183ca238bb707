/*
 * Stand-in for the social SDK's friends cache: the friends fetched for @-mentions, kept as JSON in
 * the app's preferences ("umeng_socialize_friends"), with the time each was last mentioned.
 */
package com.umeng.socialize.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.umeng.socialize.bean.UMFriend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FriendsUtils {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("umeng_socialize_friends", Context.MODE_PRIVATE);
	}

	/** A new, modifiable list each call. */
	public static synchronized List<UMFriend> getFriends(Context context) {
		String json = prefs(context).getString("friends", "[]");
		return new ArrayList<UMFriend>(Arrays.asList(new Gson().fromJson(json, UMFriend[].class)));
	}

	/** Adds the friends, replacing those with the same id; a friend mentioned before stays so. */
	public static synchronized void addFriends(Context context, List<UMFriend> friends) {
		List<UMFriend> all = getFriends(context);
		for (UMFriend friend : friends) {
			UMFriend old = remove(all, friend);
			if (old != null && friend.mAtTime == 0) {
				friend.mAtTime = old.mAtTime;
			}
			all.add(friend);
		}
		save(context, all);
	}

	/** Records that the friend was mentioned now. */
	public static synchronized void updateFriend(Context context, UMFriend friend) {
		friend.mAtTime = System.currentTimeMillis();
		List<UMFriend> all = getFriends(context);
		remove(all, friend);
		all.add(friend);
		save(context, all);
	}

	/** The friends mentioned before, the latest first, at most max of them. */
	public static List<UMFriend> getRecentFriends(Context context, int max) {
		List<UMFriend> recent = new ArrayList<UMFriend>();
		for (UMFriend friend : getFriends(context)) {
			if (friend.mAtTime > 0) {
				recent.add(friend);
			}
		}
		Collections.sort(recent, new Comparator<UMFriend>() {
			@Override
			public int compare(UMFriend a, UMFriend b) {
				return Long.compare(b.mAtTime, a.mAtTime);
			}
		});
		return new ArrayList<UMFriend>(recent.subList(0, Math.min(max, recent.size())));
	}

	private static UMFriend remove(List<UMFriend> all, UMFriend friend) {
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i).mFid.equals(friend.mFid)) {
				return all.remove(i);
			}
		}
		return null;
	}

	private static void save(Context context, List<UMFriend> friends) {
		prefs(context).edit().putString("friends", new Gson().toJson(friends)).commit();
	}
}
