/*
 * Volley string request for tips on one game, keyed by game id and sent with the user's uid,
 * ticket and client parameters. getBody encodes the getParams map with
 * AppStoreClient.encodeParams. With no getHeaders override, Volley's default empty header map is
 * used.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;

import java.util.HashMap;
import java.util.Map;

class GameTipsRequest extends StringRequest {

	private final String uid;
	private final String ticket;
	private final String gameId;

	GameTipsRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String uid, String ticket, String gameid) {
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

		params.put("model", "appstore");
		params.put("action", "get_game_tips");
		// uid is already a String, so concatenating it with an empty string only turns a null uid
		// into the text "null".
		params.put("uid", uid + "");
		params.put("ticket", ticket);
		params.put("clientparams", ClientParams.build(AppStoreClient.context));
		params.put("gameid", gameId);

		return params;
	}
}
