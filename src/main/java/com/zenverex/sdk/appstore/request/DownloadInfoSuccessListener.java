/*
 * Logs the raw download info response at debug level, parses it into a StateDownloadInfo with
 * JsonUtil.fromJsonSafe and passes it to the callback's onSuccess. Any exception, whether from
 * parsing or thrown inside onSuccess, is printed and then sent to onError.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.StateDownloadInfo;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

class DownloadInfoSuccessListener implements Response.Listener<String>{

	final AppStoreClient archiveApi;

	private final ResultCallback callback;
	
	DownloadInfoSuccessListener(AppStoreClient archiveApi,	ResultCallback callback) {
		this.archiveApi = archiveApi;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseResponse(response);
	}
	

	public void parseResponse(String response) {
		Logger.debug("liushen", response);
		try {
			StateDownloadInfo downloadInfo = JsonUtil.fromJsonSafe(response, StateDownloadInfo.class);
			callback.onSuccess(downloadInfo);
			
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}
}
