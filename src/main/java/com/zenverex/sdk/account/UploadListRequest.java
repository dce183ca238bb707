/*
 * Volley string request for the user's upload list, identified by uid and ticket. It overrides
 * getBody so that the fields from getParams are encoded by AppStoreClient.encodeParams instead of
 * Volley's default form encoding.
 */
package com.zenverex.sdk.account;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;
import com.zenverex.sdk.appstore.request.AppStoreClient;

import java.util.HashMap;
import java.util.Map;

class UploadListRequest extends StringRequest {
	private final String userId;
	private final String ticket;
	final AccountApi session;
	
	UploadListRequest(AccountApi session, int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String userId, String ticket) {
		super(method, url, listener, errorListener);
		this.session = session;
		this.userId = userId;
		this.ticket = ticket;
	}

	/**
	 * Each getBody call rebuilds the parameter map, including the client parameters, before
	 * encoding it.
	 */
	@Override
	public byte[] getBody() {
		return AppStoreClient
				.encodeParams(getParams());
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "user");
		params.put("action", "uploadlist");
		params.put("clientparams", ClientParams.build(session.context));
		// Unlike BindMobileRequest, the user id arrives as a string and is sent unchanged.
		params.put("uid", userId);
		params.put("ticket", ticket);
		return params;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", "xjappstore");
		return headers;
	}
}
