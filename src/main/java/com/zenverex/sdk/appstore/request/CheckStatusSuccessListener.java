package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.CheckStatus;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;

/**
 * Parses the body into a CheckStatus. Unlike the archive listeners, it does not log the raw body.
 */
class CheckStatusSuccessListener implements Response.Listener<String> {

	final AppStoreClient archiveApi;
	
	private final ResultCallback callback;

	CheckStatusSuccessListener(AppStoreClient archiveApi, ResultCallback callback) {
		this.archiveApi = archiveApi;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		parseResponse(response);
	}

	public void parseResponse(String response) {
		// Exceptions from parsing or from onSuccess are routed to onError.
		try {
			CheckStatus checkStatus = JsonUtil.fromJsonSafe(response, CheckStatus.class);
			callback.onSuccess(checkStatus);

		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}
}
