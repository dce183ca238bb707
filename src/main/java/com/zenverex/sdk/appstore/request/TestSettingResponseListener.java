/*
 * Handles a successful Volley string reply for the test-setting request: it logs the body, parses
 * it into a Setting and hands that to the callback, and routes any exception to onError instead.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.Setting;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

class TestSettingResponseListener implements Response.Listener<String> {

	private final ResultCallback callback;

	TestSettingResponseListener(final ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		// All work is delegated because parseTestSetting is public and can also be called directly
		// with a reply body.
		parseTestSetting(response);
	}

	/**
	 * Parses the test reply as Setting. Parse failures and exceptions thrown inside onSuccess
	 * both end in onError.
	 */
	public void parseTestSetting(String response) {
		Logger.debug("Response", response);

		try {
			Setting setting = JsonUtil.fromJsonSafe(response, Setting.class);

			callback.onSuccess(setting);
		} catch (Exception e) {
			e.printStackTrace();

			callback.onError(e);
		}
	}

}
