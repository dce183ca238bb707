/*
 * Stand-in for the push SDK's public facade (a push service can't be had here). Each call runs the
 * SDK's own task of the same name on its deferred-call thread (ExecuteMethodThread).
 */
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.List;

public class PushManager {

	/** Starts push with the app's key, once the push plugin is loaded (see LoadExecutor). */
	public static void init(Context context, String apiKey) {
		new ExecuteMethodThread(context, new InitApiKeyTask(context, apiKey)).start();
	}

	public static void init(Context context, String apiKey, String secretKey) {
		new ExecuteMethodThread(context, new InitPushManagerTask(context, apiKey, secretKey)).start();
	}

	public static void bindGroup(Context context, String groupName) {
		new ExecuteMethodThread(context, new BindGroupTask(context, groupName)).start();
	}

	public static void setTags(Context context, List<String> tags) {
		new ExecuteMethodThread(context, new SetTagsTask(context, tags)).start();
	}

	public static void delTags(Context context, List<String> tags) {
		new ExecuteMethodThread(context, new DelTagsTask(context, tags)).start();
	}

	public static void listTags(Context context) {
		new ExecuteMethodThread(context, new ListTagsTask(context)).start();
	}

	public static void fetchMessages(Context context, int startIndex, int count) {
		new ExecuteMethodThread(context, new FetchMessagesTask(context, startIndex, count)).start();
	}

	public static void getMessageCounts(Context context) {
		new ExecuteMethodThread(context, new GetMessageCountsTask(context)).start();
	}

	public static void deleteMessages(Context context, String[] messageIds) {
		new ExecuteMethodThread(context, new DeleteMessagesTask(context, messageIds)).start();
	}

	public static void createBdussIntent(Context context) {
		new ExecuteMethodThread(context, new CreateBdussIntentTask(context)).start();
	}

	public static void enablePushService(Context context) {
		new ExecuteMethodThread(context, new EnablePushServiceTask(context)).start();
	}

	public static void disablePushService(Context context) {
		new ExecuteMethodThread(context, new DisablePushServiceTask(context)).start();
	}

	public static void enablePushConnection(Context context) {
		new ExecuteMethodThread(context, new EnablePushConnectionTask(context)).start();
	}

	public static void disablePushConnection(Context context) {
		new ExecuteMethodThread(context, new DisablePushConnectionTask(context)).start();
	}
}
