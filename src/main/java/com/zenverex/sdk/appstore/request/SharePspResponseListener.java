/*
 * Logs the raw share response, parses it into a PreparedShare with JsonUtil.fromJsonSafe and
 * passes it to the ResultCallback. Any exception is printed and forwarded to onError.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.PreparedShare;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

class SharePspResponseListener implements Response.Listener<String> {

	private final ResultCallback callback;
	
	SharePspResponseListener(final ResultCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseSharePsp(response);
	}
	
	public void parseSharePsp(String response) {
		Logger.debug("Response", response);

		try {
			// Parsing and onSuccess share one try block, so an exception thrown inside the
			// callback is also sent to onError.
			PreparedShare sharepsp = JsonUtil.fromJsonSafe(response, PreparedShare.class);
			
			callback.onSuccess(sharepsp);
		} catch (Exception e) {
			e.printStackTrace();

			callback.onError(e);
		}
	}

}
