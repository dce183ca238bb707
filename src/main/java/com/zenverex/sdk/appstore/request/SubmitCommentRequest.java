/*
 * Builds the form for posting a comment (model "comment", action "submitcomment"); getBody encodes
 * getParams through AppStoreClient.encodeParams, and getHeaders sends a fixed User-Agent.
 * getParams also logs every parameter at debug level before returning.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.sdk.util.Logger;
import com.zenverex.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

class SubmitCommentRequest extends StringRequest {

	private final String ticket;
	private final String uid;
	private final String gameId;
	private final String comment;
	private final String parentId;
	private final String type;
	final AppStoreClient api;
	SubmitCommentRequest(AppStoreClient api, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String ticket,
			String uid, String gameId, String comment, String parentId, String type) {
		super(method, url, listener, errorListener);
		this.api = api;
		this.ticket = ticket;
		this.uid = uid;
		this.gameId = gameId;
		this.comment = comment;
		this.parentId = parentId;
		this.type = type;
	}

	@Override
	public byte[] getBody() {
		return AppStoreClient.encodeParams(getParams());
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "comment");
		params.put("action", "submitcomment");
		// ticket, parentid and type are put unconditionally, even if null; uid, gameid and comment
		// are added only when StringUtil.isEmpty is false, so empty comment text is dropped rather
		// than sent blank.
		params.put("ticket", ticket);
		if(!StringUtil.isEmpty(uid)){
			params.put("uid", uid);
		}
		if(!StringUtil.isEmpty(gameId)){
			params.put("gameid", gameId);
		}
		if(!StringUtil.isEmpty(comment)){
			params.put("comment", comment);
		}
		params.put("parentid", parentId);
		params.put("type", type);
		// The masking below affects only this log string; the returned map still holds the real
		// ticket.
		String str ="";
		for (String key: params.keySet()) {
			// the session ticket is masked so it never reaches the log
			str += key + "=" + ("ticket".equals(key) ? "***" : params.get(key))+"&";
		}
		Logger.debug("params", str);
		return params;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", "xjappstore");
		return headers;
	}
}
