/*
 * Volley string request that asks the server to bind a mobile number to a user account. The
 * constructor only stores the user id, ticket, mobile and SMS code; Volley later calls getParams
 * to build the form fields and getHeaders to set the User-Agent. The session supplies the Android
 * context used for the client parameters.
 */
package com.zenverex.sdk.account;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;

import java.util.HashMap;
import java.util.Map;

class BindMobileRequest extends StringRequest {
	private final long userId;
	private final String ticket;
	private final String mobile;
	private final String smsCode;
	final AccountApi session;


	BindMobileRequest(AccountApi session, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, long userId, String ticket, String mobile, String smsCode) {
		super(method, url, listener, errorListener);
		this.session = session;
		this.userId = userId;
		this.ticket = ticket;
		this.mobile = mobile;
		this.smsCode = smsCode;
	}


	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "user");
		params.put("action", "bindmobile");
		// Client parameters are built when Volley assembles the body, not in the constructor, so
		// they reflect the context state at send time.
		params.put("clientparams", ClientParams.build(session.context));
		// The numeric id is sent as its decimal text, e.g. 1024 becomes "1024".
		params.put("uid", String.valueOf(userId));
		params.put("ticket", ticket);
		params.put("mobile", mobile);
		params.put("smscode", smsCode);

		return params;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", "xjappstore");
		return headers;
	}
}
