/*
 * Builds the body for the "archive_list" action: one page of the user's archives for a game,
 * filtered by keyword. getBody encodes the map from getParams with AppStoreClient.encodeParams,
 * and nothing is logged. Both page values are sent as decimal text.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;

import java.util.HashMap;
import java.util.Map;

class ArchiveListRequest extends StringRequest {

	final AppStoreClient archiveApi;
	
	private final long uid;

	private final String gameId;

	private final String ticket;

	private final String keyword;

	private final int pageNumber;

	private final int pageSize;

	ArchiveListRequest(AppStoreClient archiveApi, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener, long uid,
			String ticket, String gameId, String keyword, int pageNumber,
			int pageSize) {
		super(method, url, listener, errorListener);
		this.archiveApi = archiveApi;
		this.uid = uid;
		this.gameId = gameId;
		this.ticket = ticket;
		this.keyword = keyword;
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
	}

	@Override
	public byte[] getBody() {
		return AppStoreClient.encodeParams(getParams());
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> paMap = new HashMap<String, String>();
		paMap.put("model", "appstore");
		paMap.put("action", "archive_list");
		paMap.put("clientparams", ClientParams.build(AppStoreClient.context));
		// String.valueOf gives the same text as the "" concatenation used for the page values.
		paMap.put("uid", String.valueOf(uid));
		paMap.put("ticket", ticket);
		paMap.put("gameid", gameId);
		paMap.put("keyword", keyword);
		// pageNumber 2 and pageSize 20 are sent as "page"="2" and "pagesize"="20". No range check
		// is made here.
		paMap.put("page", pageNumber + "");
		paMap.put("pagesize", pageSize + "");
		return paMap;
	}
}
