/*
 * Builds the form that checks a game's favorite status for a user (model "user", action
 * "favoritecheck"); getBody encodes getParams through AppStoreClient.encodeParams and getHeaders
 * sends a fixed User-Agent.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class FavoriteCheckRequest extends StringRequest {

	private final String uid;
	private final String ticket;
	private final String gameId;
	final AppStoreClient api;
	FavoriteCheckRequest(AppStoreClient api, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String uid,
			String ticket, String gameId) {
		super(method, url, listener, errorListener);
		this.api = api;
		this.uid = uid;
		this.ticket = ticket;
		this.gameId = gameId;
	}

	@Override
	public byte[] getBody() {
		return AppStoreClient.encodeParams(getParams());
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "user");
		params.put("action", "favoritecheck");
		// Unlike the comment requests, uid, ticket and gameid are all put unconditionally, so an
		// empty or null value is still passed on to encodeParams.
		params.put("uid", uid);
		params.put("ticket", ticket);
		params.put("gameid", gameId);
		return params;
	}
	
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", "xjappstore");
		return headers;
	}
}
