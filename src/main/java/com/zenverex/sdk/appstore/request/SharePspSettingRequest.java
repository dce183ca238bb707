/*
 * Volley string request that shares a PSP setting for a game under a given name and equipment.
 * getParams puts the action, client parameters, uid, ticket and these fields into one map, logs
 * every pair with the ticket masked, and returns the map. getBody encodes it through
 * AppStoreClient.encodeParams, and getHeaders sends a fixed User-Agent.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;
import com.zenverex.sdk.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

class SharePspSettingRequest extends StringRequest {

	private final long uid;
	private final String ticket;
	private final String gameId;
	private final String name;
	private final String equipment;
	private final String setting;

	SharePspSettingRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, long uid, String ticket, String gameid, String name,
			String equipment, String setting) {
		super(method, url, listener, errorListener);
		this.uid = uid;
		this.ticket = ticket;
		this.gameId = gameid;
		this.name = name;
		this.equipment = equipment;
		this.setting = setting;
	}

	@Override
	public byte[] getBody() {
		return AppStoreClient.encodeParams(getParams());
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("model", "appstore");
		params.put("action", "share_psp_setting");
		params.put("clientparams", ClientParams.build(AppStoreClient.context));
		// uid is a long, turned into decimal text by concatenation. For example, uid 7 is sent as
		// "7".
		params.put("uid", uid + "");
		params.put("ticket", ticket);
		params.put("gameid", gameId);
		params.put("name", name);
		params.put("equipment", equipment);
		// setting is sent as a single string value, exactly as passed, with no parsing or checks
		// here.
		params.put("setting", setting);

		// Unlike the ticket, name, equipment and setting are logged in full, so a long setting
		// string makes the log line just as long.
		Set<Entry<String, String>> appSet = params.entrySet();
		Iterator<Entry<String, String>> it = appSet.iterator();

		String str= "";
		while (it.hasNext()) {
			Map.Entry<String, String> appItem = it.next();
			// keep the session ticket out of the log
			String value = "ticket".equals(appItem.getKey()) ? "***" : appItem.getValue();
			str = str + appItem.getKey() + "=" + value + "&";
		}
		// Written once for each getParams call, and getParams runs every time getBody is called.
		Logger.error("str", str);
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
