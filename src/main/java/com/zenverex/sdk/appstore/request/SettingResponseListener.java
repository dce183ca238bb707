/*
 * Logs the raw response, parses it into a Setting with JsonUtil.fromJsonSafe and hands it to the
 * ResultCallback. Any exception is printed and forwarded to onError.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.Setting;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

class SettingResponseListener implements Response.Listener<String> {

	private final ResultCallback callback;

	SettingResponseListener(final ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		parseSetting(response);
	}

	public void parseSetting(String response) {
		Logger.debug("Response", response);

		try {
			// Because this call and onSuccess share one try block, an exception thrown by the
			// callback also ends up in onError.
			Setting setting = JsonUtil.fromJsonSafe(response, Setting.class);

			callback.onSuccess(setting);
		} catch (Exception e) {
			e.printStackTrace();

			callback.onError(e);
		}
	}

}
