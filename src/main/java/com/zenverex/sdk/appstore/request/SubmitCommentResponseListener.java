/*
 * Parses the reply to a comment submission into Comment_SubmitComment and gives it to the
 * ResultCallback, logging the body under its own tag first. Parse failures and exceptions from
 * onSuccess are printed and passed to onError.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.Comment_SubmitComment;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

class SubmitCommentResponseListener implements Response.Listener<String> {

	private final ResultCallback callback;
	final AppStoreClient api;
	SubmitCommentResponseListener(AppStoreClient api, ResultCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	public void onResponse(String response) {
		parseSubmitComment(response);
	}

	/**
	 * The suppression covers the unchecked call to onSuccess on the raw callback.
	 */
	@SuppressWarnings("unchecked")
	public void parseSubmitComment(String response) {
		Logger.debug("Responsecomment", response);
		try {
			Comment_SubmitComment result = JsonUtil.fromJsonSafe(response, Comment_SubmitComment.class);
			callback.onSuccess(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}
}
