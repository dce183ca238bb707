/*
 * Relays a failed reply-list request to the caller: the VolleyError's text is logged under the
 * "Response" tag, then the same error object goes unchanged to callback.onError.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.Logger;

class ListReplyErrorListener implements Response.ErrorListener {

	private final ResultCallback callback;
	final AppStoreClient api;
	ListReplyErrorListener(AppStoreClient api, ResultCallback callback) {
		this.api = api;
		this.callback = callback;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug("Response", error.toString());
		callback.onError(error);
	}

}
