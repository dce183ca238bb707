/*
 * Logs the raw share search response at info level, parses it into the same ArchiveList type the
 * archive list uses, and passes it to the callback's onSuccess. Any exception, whether from
 * parsing or thrown inside onSuccess, is printed and sent to onError.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.ArchiveList;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

class ArchiveShareSearchResponseListener implements Response.Listener<String> {

	private final ResultCallback callback;

	final AppStoreClient archiveApi;
	
	ArchiveShareSearchResponseListener(AppStoreClient archiveApi, ResultCallback callback) {
		this.archiveApi = archiveApi;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseResponse(response);
	}


	public void parseResponse(String response) {
		Logger.info("liushen", response);
		try {
			ArchiveList archivelList = JsonUtil.fromJsonSafe(response, ArchiveList.class);
			callback.onSuccess(archivelList);
			
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}

}
