/*
 * Builds the body for the "archive_share_download" action from uid, ticket, client params, md5 and
 * game id. getBody encodes the getParams map with AppStoreClient.encodeParams. getParams also logs
 * every pair at error level under the tag "str".
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;
import com.zenverex.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

class ArchiveShareDownloadRequest extends StringRequest {

	final AppStoreClient archiveApi;
	
	private final long uid;

	private final String ticket;

	private final String md5;

	private final String gameId;

	ArchiveShareDownloadRequest(AppStoreClient archiveApi, int method,
			String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			long uid, String ticket, String md5, String gameId) {
		super(method, url, listener, errorListener);
		this.archiveApi = archiveApi;
		this.uid = uid;
		this.ticket = ticket;
		this.md5 = md5;
		this.gameId = gameId;
	}

	@Override
	public byte[] getBody() {
		return AppStoreClient.encodeParams(getParams());
	}
	
	/**
	 * 
	 * uid, ticket, md5, gameId
	 */
	protected Map<String, String> getParams() {

		Map<String, String> paMap = new HashMap<String, String>();
		paMap.put("model", "appstore");
		paMap.put("action", "archive_share_download");
		paMap.put("uid", uid + "");
		paMap.put("ticket", ticket);
		paMap.put("clientparams", ClientParams.build(AppStoreClient.context));
		paMap.put("md5", md5);
		paMap.put("gameid", gameId);

		// Entry order comes from the HashMap, not from the put order, and the logged string ends
		// with "&".
		String str = "";
		for (Map.Entry<String, String> entry : paMap.entrySet()) {
			// the session ticket is kept out of the log
			String value = "ticket".equals(entry.getKey()) ? "***" : entry.getValue();
			str += entry.getKey() + "=" + value + "&";
		}

		Logger.error("str", str);
		return paMap;
	}

}
