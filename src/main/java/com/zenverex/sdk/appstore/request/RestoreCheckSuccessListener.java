/*
 * Turns the restore check response text into a RestoreCheck with JsonUtil.fromJsonSafe, after
 * logging it at debug level, and passes it to the callback's onSuccess. Any exception, whether
 * from parsing or thrown inside onSuccess, is printed and then sent to onError.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.RestoreCheck;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

class RestoreCheckSuccessListener implements Response.Listener<String> {

	private final ResultCallback callback;

	final AppStoreClient archiveApi;

	RestoreCheckSuccessListener(AppStoreClient archiveApi,
			ResultCallback callback) {
		this.archiveApi = archiveApi;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		parseResponse(response);
	}

	/**
	 * A callback whose onSuccess throws will also get onError for the same response.
	 */
	public void parseResponse(String response) {
		Logger.debug("liushen", response);
		try {
			RestoreCheck restoreCheck = JsonUtil.fromJsonSafe(response,
					RestoreCheck.class);
			callback.onSuccess(restoreCheck);

		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}
}
