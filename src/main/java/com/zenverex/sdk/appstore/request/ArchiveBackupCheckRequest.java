/*
 * Builds the form body for the "archive_backup_before_check" action from uid, ticket, client
 * params and collection. getBody encodes whatever getParams returns with
 * AppStoreClient.encodeParams, so the map built here is exactly what is sent. Each getParams call
 * also writes the pairs to the log at error level.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;
import com.zenverex.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Request for action archive_backup_before_check. The constructor argument collection is sent
 * under the key "collection".
 */
class ArchiveBackupCheckRequest extends StringRequest {

	final AppStoreClient archiveApi;
	
	private final long uid;

	private final String ticket;

	private final String collection;
	
	ArchiveBackupCheckRequest(AppStoreClient archiveApi, int method,
			String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			long uid, String ticket, String collection) {
		super(method, url, listener, errorListener);
		this.archiveApi = archiveApi;
		this.uid = uid;
		this.ticket = ticket;
		this.collection = collection;
	}
	
	@Override
	public byte[] getBody() {
		// getParams runs again on every body request, so the client params are rebuilt and the
		// pairs are logged each time.
		return AppStoreClient.encodeParams(getParams());
	}
	
	/**
	 * 
	 * uid, ticket, collection
	 */
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> paMap = new HashMap<String, String>();
		paMap.put("model", "appstore");
		paMap.put("action", "archive_backup_before_check");
		// Concatenating with "" gives the decimal text of the long, for example 42 becomes "42".
		paMap.put("uid", uid+ "");
		paMap.put("ticket", ticket);
		// Client params come from the static AppStoreClient.context, so that context must be set
		// before the body is built.
		paMap.put("clientparams", ClientParams.build(AppStoreClient.context));
		paMap.put("collection", collection);
		
		// HashMap iteration order is unspecified, so the logged pairs need not follow the put
		// order, and the string keeps a trailing "&".
		String str = "";
		for (String key : paMap.keySet()) {
			// the session ticket is kept out of the log
			String value = "ticket".equals(key) ? "***" : paMap.get(key);
			str += key + "=" + value + "&";
		}
		Logger.error("ArchiveBackupCheck",str);
		return paMap;
	}

}
