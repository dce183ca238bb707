/*
 * Volley string request that sends a favorite update for one game id, together with the user's uid
 * and ticket. getParams builds the form map, getBody encodes it through
 * AppStoreClient.encodeParams, and a fixed User-Agent header is sent.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class FavoriteUpdateRequest extends StringRequest {

	private final String uid;
	private final String ticket;
	private final String gameId;

	FavoriteUpdateRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String uid, String ticket,
			String gameid) {
		super(method, url, listener, errorListener);
		this.uid = uid;
		this.ticket = ticket;
		this.gameId = gameid;
	}

	@Override
	public byte[] getBody() {
		return AppStoreClient.encodeParams(getParams());
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();

		// This map has no clientparams entry, so building it never reads AppStoreClient.context.
		params.put("model", "user");
		params.put("action", "favoriteupdate");
		params.put("uid", uid);
		params.put("ticket", ticket);
		params.put("gameid", gameId);

		return params;
	}

	/**
	 * Sets user-agent.
	 */
	@Override
	public Map<String, String> getHeaders() {
		// Replaces Volley's default empty header map.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", "xjappstore");
		return headers;
	}
}
