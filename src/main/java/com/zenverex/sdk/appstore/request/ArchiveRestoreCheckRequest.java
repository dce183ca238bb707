/*
 * Builds the body for the "archive_restore_before_check" action from uid, ticket, client params,
 * game id and collection. getBody encodes the getParams map with AppStoreClient.encodeParams.
 * Unlike the backup check, the pairs are not logged, so the ticket never reaches the log here.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;

import java.util.HashMap;
import java.util.Map;

class ArchiveRestoreCheckRequest extends StringRequest {

	final AppStoreClient archiveApi;
	
	private final long uid;

	private final String ticket;

	private final String gameId;

	private final String collection;
	
	ArchiveRestoreCheckRequest(AppStoreClient archiveApi, int method,
			String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			long uid, String ticket, String gameId, String collection) {
		super(method, url, listener, errorListener);
		this.archiveApi = archiveApi;
		this.uid = uid;
		this.ticket = ticket;
		this.gameId = gameId;
		this.collection = collection;
	}
	
	@Override
	public byte[] getBody() {
		// The map is rebuilt on each call, including a fresh ClientParams.build from the static
		// context.
		return AppStoreClient.encodeParams(getParams());
	}
	
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> paMap = new HashMap<String, String>();
		paMap.put("model", "appstore");
		paMap.put("action", "archive_restore_before_check");
		paMap.put("uid", uid+ "");
		paMap.put("ticket", ticket);
		paMap.put("clientparams", ClientParams.build(AppStoreClient.context));
		paMap.put("gameid", gameId);
		paMap.put("collection", collection);
		return paMap;
	}
}
