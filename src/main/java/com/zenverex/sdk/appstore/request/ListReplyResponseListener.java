/*
 * Parses a reply-list body into Comment_Listreply and gives it to the ResultCallback; on any
 * exception, including one thrown by onSuccess, the stack trace is printed and the exception goes
 * to onError.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.Comment_Listreply;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

class ListReplyResponseListener implements Response.Listener<String> {

	private final ResultCallback callback;
	final AppStoreClient api;
	ListReplyResponseListener(AppStoreClient api, ResultCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	public void onResponse(String response) {
		parseListReply(response);
	}

	/**
	 * The suppression covers the unchecked onSuccess call on the raw ResultCallback.
	 */
	@SuppressWarnings("unchecked")
	public void parseListReply(String response) {
		Logger.debug("Response", response);
		try {
			Comment_Listreply result = JsonUtil.fromJsonSafe(response, Comment_Listreply.class);
			callback.onSuccess(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}
}
