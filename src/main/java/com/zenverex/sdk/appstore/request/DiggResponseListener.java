/*
 * Parses the reply to a digg submission into a Digg and reports it to the ResultCallback; any
 * exception from parsing or from onSuccess itself is printed and handed to onError.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.Digg;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

class DiggResponseListener implements Response.Listener<String> {

	private final ResultCallback callback;
	final AppStoreClient api;
	DiggResponseListener(AppStoreClient api, ResultCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	public void onResponse(String response) {
		parseDigg(response);
	}

	/**
	 * The suppression covers the unchecked onSuccess call on the raw ResultCallback type.
	 */
	@SuppressWarnings("unchecked")
	public void parseDigg(String response) {
		Logger.debug("Response", response);
		try {
			Digg result = JsonUtil.fromJsonSafe(response, Digg.class);
			callback.onSuccess(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}
}
