/*
 * Volley error listener that logs each failed request's error under the "Response" tag and then
 * hands the same VolleyError to the ResultCallback it was built with.
 */
package com.zenverex.sdk.appstore.request;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenverex.sdk.appstore.ResultCallback;

class ErrorResponseListener implements Response.ErrorListener {
	final NetGameClient owner;
	private final ResultCallback callback;
	
	ErrorResponseListener(final NetGameClient owner, ResultCallback callback){
		this.callback = callback;
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.d("Response", error.toString());
		callback.onError(error);
	}
}
