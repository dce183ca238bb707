/*
 * Builds the POST form for the download-path lookup. getParams always puts all six keys, and uid,
 * ticket and gameid are sent as given with no empty check, unlike in RegisterRequest; getHeaders
 * sets the store's User-Agent.
 */
package com.zenverex.sdk.account;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;

import java.util.HashMap;
import java.util.Map;

/**
 * model=user, action=downfilepath: the download location of one game for this account.
 */
class DownFilePathRequest extends StringRequest {
	private final String uid;
	private final String ticket;
	private final String gameId;
	final AccountApi session;

	DownFilePathRequest(AccountApi session, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String uid, String ticket, String gameId) {
		super(method, url, listener, errorListener);
		this.session = session;
		this.uid = uid;
		this.ticket = ticket;
		this.gameId = gameId;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "user");
		params.put("action", "downfilepath");
		// Needs session.context to be set, which AccountApi.getInstance does before any request is
		// built.
		params.put("clientparams", ClientParams.build(session.context));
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
