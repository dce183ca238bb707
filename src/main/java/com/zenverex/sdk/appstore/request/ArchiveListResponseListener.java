/*
 * Parses the archive list response text into an ArchiveList with JsonUtil.fromJsonSafe and hands
 * it to the callback's onSuccess. onResponse only delegates to parseResponse. Any exception,
 * whether from parsing or thrown inside onSuccess, is printed and sent to onError.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.ArchiveList;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;

class ArchiveListResponseListener implements Response.Listener<String> {

	final AppStoreClient archiveApi;

	private final ResultCallback callback;

	ArchiveListResponseListener(AppStoreClient archiveApi, ResultCallback callback) {
		this.archiveApi = archiveApi;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseResponse(response);
	}


	public void parseResponse(String response) {
		try {
			ArchiveList archivelList = JsonUtil.fromJsonSafe(response, ArchiveList.class);
			callback.onSuccess(archivelList);
			
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}

}
