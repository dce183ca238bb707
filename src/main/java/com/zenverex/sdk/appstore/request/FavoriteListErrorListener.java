/*
 * Volley error listener for the favorite list request. It logs the error text at debug level and
 * forwards the VolleyError unchanged to the ResultCallback's onError.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.Logger;

class FavoriteListErrorListener implements Response.ErrorListener {
	private final ResultCallback callback;
	
	FavoriteListErrorListener(final ResultCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug("Response", error.toString());

		callback.onError(error);
	}
}
