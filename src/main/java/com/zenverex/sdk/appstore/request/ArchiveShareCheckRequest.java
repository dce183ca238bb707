/*
 * Builds the body for the "archive_share_before_check" action, which carries the md5 string
 * together with uid, ticket and client params. getBody encodes the getParams map with
 * AppStoreClient.encodeParams, and nothing is logged.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;

import java.util.HashMap;
import java.util.Map;

class ArchiveShareCheckRequest extends StringRequest {

	final AppStoreClient archiveApi;
	
	private final long uid;

	private final String ticket;

	private final String md5;

	ArchiveShareCheckRequest(AppStoreClient archiveApi, int method,
			String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			long uid, String ticket, String md5) {
		super(method, url, listener, errorListener);
		this.archiveApi = archiveApi;
		this.uid = uid;
		this.ticket = ticket;
		this.md5 = md5;
	}

	
	
	@Override
	public byte[] getBody() {
		return AppStoreClient.encodeParams(getParams());
	}

	/**
	 * 
	 * uid, ticket, md5
	 */

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> paMap = new HashMap<String, String>();
		paMap.put("model", "appstore");
		paMap.put("action", "archive_share_before_check");
		paMap.put("uid", uid + "");
		paMap.put("ticket", ticket);
		paMap.put("clientparams", ClientParams.build(AppStoreClient.context));
		// The md5 is sent as given, with no case change or length check.
		paMap.put("md5", md5);
		return paMap;
	}
	
}
