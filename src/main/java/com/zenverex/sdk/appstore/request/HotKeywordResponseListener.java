/*
 * Parses a hot-keyword reply into Appstore_HotKeyword and gives it to the ResultCallback; on any
 * exception, including one thrown by onSuccess, the stack trace is printed and the exception goes
 * to onError.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.Appstore_HotKeyword;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

class HotKeywordResponseListener implements Response.Listener<String> {

	private final ResultCallback callback;
	final AppStoreClient api;
	HotKeywordResponseListener(AppStoreClient api, ResultCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	public void onResponse(String response) {
		parseHotKeyword(response);
	}

	/**
	 * The suppression is for the unchecked onSuccess call on the raw ResultCallback.
	 */
	@SuppressWarnings("unchecked")
	public void parseHotKeyword(String response) {
		Logger.debug("Response", response);
		try {
			Appstore_HotKeyword result = JsonUtil.fromJsonSafe(response, Appstore_HotKeyword.class);
			callback.onSuccess(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}
}
