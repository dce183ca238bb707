/*
 * Volley error listener for a channel verification request. It logs the error text at debug level
 * and hands the VolleyError unchanged to the ResultCallback, which decides how the failure is
 * shown.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.Logger;

class ChannelVerifyErrorListener implements Response.ErrorListener {
	private final ResultCallback callback;

	ChannelVerifyErrorListener(final ResultCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug("Response", error.toString());

		callback.onError(error);
	}

}
