/*
 * Builds the form for submitting a good or bad digg, tagged model "comment" and action
 * "submitdigg"; getBody encodes the getParams map with AppStoreClient.encodeParams. There is no
 * getHeaders override, so unlike the other request classes here no User-Agent header is added.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

class DiggSubmitRequest extends StringRequest {

	private final String ticket;
	private final String uid;
	private final String gameId;
	private final String digg;
	final AppStoreClient api;
	DiggSubmitRequest(AppStoreClient api, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String ticket,
			String uid, String gameId, String digg) {
		super(method, url, listener, errorListener);
		this.api = api;
		this.ticket = ticket;
		this.uid = uid;
		this.gameId = gameId;
		this.digg = digg;
	}

	@Override
	public byte[] getBody() {
		return AppStoreClient.encodeParams(getParams());
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "comment");
		params.put("action", "submitdigg");
		params.put("ticket", ticket);
		if(!StringUtil.isEmpty(uid)){
			params.put("uid", uid);
		}
		if(!StringUtil.isEmpty(gameId)){
			params.put("gameid", gameId);
		}
		// digg is sent only when it equals "good" or "bad" ignoring case, and keeps its own
		// casing: "Good" goes out as "Good", while "like" or an empty value leaves the key out.
		if(!StringUtil.isEmpty(digg) && (digg.equalsIgnoreCase("good") || digg.equalsIgnoreCase("bad"))){
			params.put("digg", digg);
		}
		return params;
	}
}
