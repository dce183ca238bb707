/*
 * Builds the form body for a netgame getgamesetting POST from the uid, ticket and game id fixed at
 * construction, plus client parameters built from NetGameClient.appContext, and logs the
 * parameters before returning them.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;
import com.zenverex.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

class GameSettingRequest extends StringRequest {

	final NetGameClient client;
	private final String ticket;

	private final String gameId;

	private final String uid;

	GameSettingRequest(NetGameClient client, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener, String uid,
			String ticket, String gameId) {
		super(method, url, listener, errorListener);
		this.client = client;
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
		params.put("model", "netgame");
		params.put("action", "getgamesetting");
		params.put("clientparams", ClientParams.build(NetGameClient.appContext));
		params.put("uid", uid);
		params.put("ticket", ticket);
		params.put("gameid", gameId);

		// The log line is rebuilt on every getParams call, so it appears each time a body is
		// produced, with pairs in HashMap order rather than insertion order.
		String str = "";
		Set<Entry<String, String>> entrys = params.entrySet();
		for (Entry<String, String> entry : entrys) {
			String key = entry.getKey();
			// the session ticket is kept out of the log
			String value = "ticket".equals(key) ? "***" : entry.getValue();
			str += key + "=" + value + "&";
		}
		Logger.error("wodecanshu", str);
		return params;
	}

}
