/*
 * Stand-in for the push SDK's service proxy. No push server exists here: init logs the key the app
 * started push with, the device's tags are kept in memory, and nothing is ever pushed, so
 * there are no messages to fetch, count or delete.
 */
package com.baidu.android.pushservice.apiproxy;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {
	private static final Set<Object> tags = new LinkedHashSet<Object>();

	public static void init(Context context, String appKey) {
		Log.i("push", "push started with key " + appKey);
	}

	public static void init(Context context, String appKey, String secretKey) {
		Log.i("push", "push started with key " + appKey + " and a secret key");
	}

	public static void bindGroup(Context context, String groupName) {
		Log.i("push", "bound to group " + groupName);
	}

	public static synchronized void setTags(Context context, List tagList) {
		tags.addAll(tagList);
		Log.i("push", "tags " + tags);
	}

	public static synchronized void delTags(Context context, List tagList) {
		tags.removeAll(tagList);
		Log.i("push", "tags " + tags);
	}

	public static synchronized List<Object> listTags(Context context) {
		return new ArrayList<Object>(tags);
	}

	public static List<String> fetchMessages(Context context, int startIndex, int count) {
		return Collections.emptyList();
	}

	public static int getMessageCounts(Context context) {
		return 0;
	}

	public static void deleteMessages(Context context, String[] messageIds) {
		Log.i("push", "no stored messages to delete");
	}
}
