/*
 * Generic Volley error listener. It logs the error text at debug level and passes the VolleyError
 * unchanged to the ResultCallback's onError.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.Logger;

class ResponseErrorListener implements Response.ErrorListener {

	/**
	 * ResponseErrorListener 提供了基本的网络访问响应异常处理
	 */
	private final ResultCallback callback;

	ResponseErrorListener(final ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug("Response", error.toString());

		callback.onError(error);
	}

}
