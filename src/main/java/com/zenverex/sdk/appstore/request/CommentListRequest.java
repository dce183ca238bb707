/*
 * Builds the form for one page of a game's comments, tagged model "comment" and action
 * "listcomment". Volley calls getBody, which encodes the getParams map through
 * AppStoreClient.encodeParams, and getHeaders, which sends a fixed User-Agent.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;
import com.zenverex.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

class CommentListRequest extends StringRequest {

	private final String gameId;
	private final String type;
	private final String newApi;
	private final int page;
	private final int pageSize;
	final AppStoreClient api;
	CommentListRequest(AppStoreClient api, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			int page,
			int pageSize, String gameId, String type, String newApi) {
		super(method, url, listener, errorListener);
		this.api = api;
		this.page = page;
		this.pageSize = pageSize;
		this.gameId = gameId;
		this.type = type;
		this.newApi = newApi;
	}

	@Override
	public byte[] getBody() {
		// Overriding getBody sends the map through AppStoreClient.encodeParams instead of Volley's
		// default form encoding of getParams.
		return AppStoreClient.encodeParams(getParams());
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "comment");
		params.put("action", "listcomment");
		params.put("clientparams", ClientParams.build(AppStoreClient.context));
		// page and pageSize go out as decimal text, e.g. page 3 becomes "3", with no range check.
		params.put("page", page + "");
		params.put("pagesize", pageSize + "");

		// gameid is sent only when StringUtil.isEmpty(gameId) is false, while type and newapi are
		// always put, even if null.
		if(!StringUtil.isEmpty(gameId)){
			params.put("gameid", gameId);
		}
		params.put("type", type);
		params.put("newapi", newApi);
		return params;
	}
	
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", "xjappstore");
		return headers;
	}
}
