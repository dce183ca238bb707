/*
 * Logs each Volley failure at debug level, then passes the same VolleyError, unwrapped, to the
 * callback of the AccountApi call that created this forwarder.
 */
package com.zenverex.sdk.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.Logger;

class ErrorForwarder implements Response.ErrorListener{
	private final ResultCallback callback;//请求回调
	final AccountApi owner;
	
	ErrorForwarder(AccountApi owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug("Response", error.toString());
		callback.onError(error);
	}

}
