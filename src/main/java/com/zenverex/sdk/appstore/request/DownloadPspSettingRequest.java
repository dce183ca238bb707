/*
 * Volley string request that asks the app store to download one PSP setting, chosen by numeric id,
 * for the signed-in user. getParams fills a map with the action, client parameters, uid, ticket
 * and setting id, then logs the pairs with the ticket masked. getBody encodes the same map through
 * AppStoreClient.encodeParams, and a fixed User-Agent header is sent.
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

class DownloadPspSettingRequest extends StringRequest {

	private final long uid;
	private final String ticket;
	private final int settingId;

	DownloadPspSettingRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, long uid, String ticket, int setting) {
		super(method, url, listener, errorListener);
		this.uid = uid;
		this.ticket = ticket;
		this.settingId = setting;
	}

	@Override
	public byte[] getBody() {
		return AppStoreClient.encodeParams(getParams());
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("model", "appstore");
		params.put("action", "download_psp_setting");
		params.put("clientparams", ClientParams.build(AppStoreClient.context));
		// uid and settingId are numbers, turned into decimal text by concatenation. For example,
		// uid 0 is sent as "0".
		params.put("uid", uid + "");
		params.put("ticket", ticket);
		params.put("settingid", settingId + "");

		// HashMap iteration order is unspecified, so the logged pairs may appear in any order, and
		// the trailing & is kept.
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
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", "xjappstore");
		return headers;
	}
}
