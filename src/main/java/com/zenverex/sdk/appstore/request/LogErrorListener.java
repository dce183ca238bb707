/*
 * Volley error listener that writes the error text with android.util.Log at debug level under the
 * tag Response, not through Logger. It then passes the VolleyError to the ResultCallback's
 * onError.
 */
package com.zenverex.sdk.appstore.request;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenverex.sdk.appstore.ResultCallback;

class LogErrorListener implements Response.ErrorListener {

	/**
	 * 提供了基本的网络访问响应异常处理
	 */
	private final ResultCallback callback;

	LogErrorListener(final ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.d("Response", error.toString());

		callback.onError(error);
	}

}
