/*
 * Volley listener that logs the raw response text and hands it to the ResultCallback as is, with
 * no parsing. An exception thrown inside onSuccess is printed and forwarded to onError.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.Logger;

class StringResponseListener implements Response.Listener<String> {

	private final ResultCallback callback;
	
	StringResponseListener(final ResultCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		deliverString(response);
	}
	
	public void deliverString(String response) {
		Logger.debug("Response", response);

		try {
			callback.onSuccess(response);
		} catch (Exception e) {
			e.printStackTrace();

			callback.onError(e);
		}
	}
}
