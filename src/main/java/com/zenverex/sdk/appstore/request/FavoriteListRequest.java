/*
 * Volley string request for one page of the user's favorites, filtered by emulator id. getParams
 * sets model user and action favoritelist, then adds client parameters, the credentials, the
 * paging numbers and the newapi flag. getBody encodes that map through
 * AppStoreClient.encodeParams, and a fixed User-Agent header is sent.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;

import java.util.HashMap;
import java.util.Map;

class FavoriteListRequest extends StringRequest {
	private final String uid;
	private final String ticket;
	private final String emulatorId;
	private final int page;
	private final int pageSize;
	private final String newApi;

	FavoriteListRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String uid, String ticket,
			String emuid, int page, int pagesize, String newapi) {
		super(method, url, listener, errorListener);
		this.uid = uid;
		this.ticket = ticket;
		this.emulatorId = emuid;
		this.page = page;
		this.pageSize = pagesize;
		this.newApi = newapi;
	}

	@Override
	public byte[] getBody() {
		return AppStoreClient.encodeParams(getParams());
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("model", "user");
		params.put("action", "favoritelist");
		params.put("clientparams", ClientParams.build(AppStoreClient.context));
		// uid and ticket are already strings, so they go in as given. HashMap accepts a null
		// value, which then reaches encodeParams.
		params.put("uid", uid);
		params.put("ticket", ticket);
		params.put("emulatorid", emulatorId);
		// page 2 with pageSize 20 sends page=2 and pagesize=20. Neither number is range-checked.
		params.put("page", page + "");
		params.put("pagesize", pageSize + "");
		params.put("newapi", newApi);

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
