/*
 * Volley error listener for the PSP share request. It logs the error text at debug level and
 * passes the VolleyError to the ResultCallback's onError.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.Logger;

class SharePspErrorListener implements Response.ErrorListener {
	private final ResultCallback callback;
	
	SharePspErrorListener(final ResultCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug("Response", error.toString());

		callback.onError(error);
	}

}
