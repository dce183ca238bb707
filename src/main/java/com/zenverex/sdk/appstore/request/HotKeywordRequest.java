/*
 * Sends the hot-keyword query as a POST. getBody encodes the body from getParams, which carries
 * model, action, clientparams and id.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests the hot search keywords (action hotkeyword).
 */
class HotKeywordRequest extends StringRequest {

	final AppStoreClient api;
	private final String id;

	HotKeywordRequest(AppStoreClient api, int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String id) {
		super(method, url, listener, errorListener);
		this.api = api;
		this.id = id;
	}

	@Override
	public byte[] getBody() {
		// Overrides StringRequest's own body encoding so the form goes through
		// AppStoreClient.encodeParams, as in GameQueryRequest.
		return AppStoreClient.encodeParams(getParams());
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "appstore");
		params.put("action", "hotkeyword");
		// Reads the static AppStoreClient.context rather than the api field, so that context must
		// already be set.
		params.put("clientparams", ClientParams.build(AppStoreClient.context));
		// String concatenation turns a null id into the text "null" instead of throwing.
		params.put("id", id + "");
		return params;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", "xjappstore");
		return headers;
	}
}
