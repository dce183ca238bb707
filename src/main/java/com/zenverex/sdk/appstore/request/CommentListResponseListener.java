/*
 * Parses a comment-list reply into Comment_ListComment and passes it to the caller's
 * ResultCallback, or passes the exception to onError if parsing or the callback's onSuccess
 * throws.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.Comment_ListComment;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

class CommentListResponseListener implements Response.Listener<String> {

	private final ResultCallback callback;
	final AppStoreClient api;
	CommentListResponseListener(AppStoreClient api, ResultCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	public void onResponse(String response) {
		parseCommentList(response);
	}

	@SuppressWarnings("unchecked")
	public void parseCommentList(String response) {
		Logger.debug("Response", response);
		try {
			// This listener calls JsonUtil.fromJson, where the other listeners in this package
			// call fromJsonSafe.
			Comment_ListComment result = JsonUtil.fromJson(response, Comment_ListComment.class);
			
			
			callback.onSuccess(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}
}
