/*
 * Builds the body for the "archive_share_search" action: a page of shared archives for a game,
 * filtered by sharing user and keyword and ordered by the order string. Unlike the other archive
 * requests, it sends no uid or ticket. getBody encodes the getParams map with
 * AppStoreClient.encodeParams, and getParams logs every pair unmasked at error level under the tag
 * "str".
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;
import com.zenverex.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

class ArchiveShareSearchRequest extends StringRequest {

	final AppStoreClient archiveApi;
	
	private final String gameId;

	private final String shareUser;

	private final String keyword;

	private final String order;

	private final int pageNumber;

	private final int pageSize;

	ArchiveShareSearchRequest(AppStoreClient archiveApi, int method,
			String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String gameId, String shareUser, String keyword, String order,
			int pageNumber, int pageSize) {
		super(method, url, listener, errorListener);
		this.archiveApi = archiveApi;
		this.gameId = gameId;
		this.shareUser = shareUser;
		this.keyword = keyword;
		this.order = order;
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
	}
	
	@Override
	public byte[] getBody() {
		return AppStoreClient.encodeParams(getParams());
	}
	
	/**
	 * 
	 * gameId,
			shareUser, keyword, order, pageNumber, pageSize
	 */
	protected Map<String, String> getParams() {

		Map<String, String> paMap = new HashMap<String, String>();
		paMap.put("model", "appstore");
		paMap.put("action", "archive_share_search");
		paMap.put("clientparams", ClientParams.build(AppStoreClient.context));
		paMap.put("gameid", gameId);
		paMap.put("share_user", shareUser);
		paMap.put("keyword", keyword);
		paMap.put("order", order);
		// pageNumber 3 and pageSize 10 are sent as "page"="3" and "pagesize"="10".
		paMap.put("page", pageNumber + "");
		paMap.put("pagesize", pageSize + "");

		// No value is masked because this request carries no ticket, and HashMap order decides the
		// order of the pairs.
		String str = "";
		for (Map.Entry<String, String> entry : paMap.entrySet()) {
			str += entry.getKey() + "=" + entry.getValue() + "&";
		}

		Logger.error("str", str);
		return paMap;
	}

}
