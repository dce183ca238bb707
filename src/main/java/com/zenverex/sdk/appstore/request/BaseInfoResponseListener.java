/*
 * Turns the base-info reply body into a BaseInfo for the caller's ResultCallback: onResponse
 * delegates to parseBaseInfo, which logs the body, parses it with JsonUtil.fromJsonSafe and calls
 * onSuccess.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.BaseInfo;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

class BaseInfoResponseListener implements Response.Listener<String> {

	private final ResultCallback callback;
	final AppStoreClient api;
	BaseInfoResponseListener(AppStoreClient api, ResultCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	public void onResponse(String response) {
		parseBaseInfo(response);
	}

	@SuppressWarnings("unchecked")
	public void parseBaseInfo(String response) {
		Logger.debug("getBaseInfo", response);
		try {
			BaseInfo result = JsonUtil.fromJsonSafe(response, BaseInfo.class);
			// onSuccess is inside the try, so an exception thrown by the callback itself also goes
			// to onError after onSuccess was entered.
			callback.onSuccess(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}
}
