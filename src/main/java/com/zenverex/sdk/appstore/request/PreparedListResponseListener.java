/*
 * Logs the raw prepared-list response, parses it into a PreparedList with JsonUtil.fromJsonSafe
 * and hands it to the ResultCallback. Any exception is printed and sent to onError.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.PreparedList;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

class PreparedListResponseListener implements Response.Listener<String> {

	private final ResultCallback callback;
	
	PreparedListResponseListener(final ResultCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parsePreparedList(response);
	}
	
	public void parsePreparedList(String response) {
		Logger.debug("Response", response);

		try {
			// Parsing and onSuccess sit in one try block, so a failure inside the callback is also
			// reported through onError.
			PreparedList preparedlist = JsonUtil.fromJsonSafe(response, PreparedList.class);
			
			callback.onSuccess(preparedlist);
		} catch (Exception e) {
			e.printStackTrace();

			callback.onError(e);
		}
	}

}
