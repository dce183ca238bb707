/*
 * Volley string request that searches shared PSP settings for a game, narrowed by equipment and
 * keyword, ordered by orderBy and split into pages. getParams gathers these fields with the
 * action, client parameters, uid and ticket, logs them with the ticket masked, and returns the
 * map. getBody encodes that map through AppStoreClient.encodeParams, and a fixed User-Agent header
 * is sent.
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

class SearchPspSettingRequest extends StringRequest {

	private final long uid;
	private final String ticket;
	private final String gameId;
	private final String equipment;
	private final String keyword;
	private final String orderBy;
	private final int page;
	private final int pageSize;

	SearchPspSettingRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, long uid, String ticket, String gameid,
			String equipment, String keyword, String orderby, int page, int pagesize) {
		super(method, url, listener, errorListener);
		this.uid = uid;
		this.ticket = ticket;
		this.gameId = gameid;
		this.equipment = equipment;
		this.keyword = keyword;
		this.orderBy = orderby;
		this.page = page;
		this.pageSize = pagesize; 
	}

	@Override
	public byte[] getBody() {
		return AppStoreClient.encodeParams(getParams());
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("model", "appstore");
		params.put("action", "search_psp_setting");
		params.put("clientparams", ClientParams.build(AppStoreClient.context));
		// uid is a long, so concatenation gives its decimal text. For example, uid 12345 is sent
		// as "12345".
		params.put("uid", uid + "");
		params.put("ticket", ticket);
		params.put("gameid", gameId);
		params.put("equipment", equipment);
		// The text filters go in exactly as passed: an empty keyword is sent as an empty value,
		// and a null one as a null map entry.
		params.put("keyword", keyword);
		params.put("orderby", orderBy);
		// page 1 with pageSize 10 sends page=1 and pagesize=10. Neither number is range-checked.
		params.put("page", page + "");
		params.put("pagesize", pageSize + "");

		// Builds one key=value& string, for example page=1&pagesize=10&, in the unspecified order
		// of the HashMap.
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
