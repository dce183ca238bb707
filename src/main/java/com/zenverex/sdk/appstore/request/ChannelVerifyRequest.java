package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Fetches the channel verification file, a GET with no body.
 */
class ChannelVerifyRequest extends StringRequest {

	final AppStoreClient api;

	ChannelVerifyRequest(AppStoreClient api, int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.api = api;
	}
}
