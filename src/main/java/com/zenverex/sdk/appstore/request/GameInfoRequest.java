/*
 * Builds the form for looking up one game's details (model "appstore", action "gameinfo") with
 * client parameters from AppStoreClient.context; getBody encodes the getParams map and getHeaders
 * sends a fixed User-Agent.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;
import com.zenverex.sdk.util.Logger;
import com.zenverex.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

class GameInfoRequest extends StringRequest {

	private final String gameId;
	final AppStoreClient api;
	GameInfoRequest(AppStoreClient api, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String gameId) {
		super(method, url, listener, errorListener);
		this.api = api;
		this.gameId = gameId;
	}

	@Override
	public byte[] getBody() {
		return AppStoreClient.encodeParams(getParams());
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "appstore");
		params.put("action", "gameinfo");
		params.put("clientparams", ClientParams.build(AppStoreClient.context));

		// gameid is sent only when StringUtil.isEmpty(gameId) is false; otherwise the request goes
		// out without it.
		if(!StringUtil.isEmpty(gameId)){
			params.put("gameid", gameId);
		}
		// The joined string only feeds the error-level log; it follows HashMap order and ends with
		// "&", e.g. entries a=1 and b=2 give "a=1&b=2&" in some order.
		String str = "";
		for (String key : params.keySet()) {
			str += key + "=" + params.get(key)+"&";
			
		}
		Logger.error("GameinfoResponse", str);
		return params;
	}
	
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", "xjappstore");
		return headers;
	}
}
