/*
 * Builds the POST form for the SMS-code call: model user, action sendcode, clientparams from the
 * AccountApi's context and the mobile number, plus the store's User-Agent header.
 */
package com.zenverex.sdk.account;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to send an SMS verification code to a mobile number (for bindmobile and
 * findpassword).
 */
class SendCodeRequest extends StringRequest {
	private final String mobile;
	final AccountApi session;

	SendCodeRequest(AccountApi session, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String mobile) {
		super(method, url, listener, errorListener);
		this.session = session;
		this.mobile = mobile;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "user");
		params.put("action", "sendcode");
		params.put("clientparams", ClientParams.build(session.context));
		// The number is sent as given with no empty check, unlike RegisterRequest's optional
		// fields.
		params.put("mobile", mobile);
		return params;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", "xjappstore");
		return headers;
	}
}
