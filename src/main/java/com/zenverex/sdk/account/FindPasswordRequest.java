/*
 * Volley string request that resets a password using a mobile number and an SMS code. The plain
 * password is kept as given and is hashed with PasswordCodec.md5 only when Volley calls getParams
 * to build the form. getHeaders adds the same fixed User-Agent used by the other account requests.
 */
package com.zenverex.sdk.account;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

class FindPasswordRequest extends StringRequest {
	private final String plainPassword;
	private final String mobile;
	private final String smsCode;
	final AccountApi session;


	FindPasswordRequest(AccountApi session, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String password, String mobile, String smsCode) {
		super(method, url, listener, errorListener);
		this.session = session;
		this.plainPassword = password;
		this.mobile = mobile;
		this.smsCode = smsCode;
	}


	@Override
	protected Map<String, String> getParams() {
		// If hashing throws either checked exception, the trace is printed and the password field
		// keeps this initial value, and the request is still sent.
		String password = "";

		try {
			// Hashing happens on each getParams call, so the form never carries the plain
			// password.
			password = PasswordCodec.md5(plainPassword);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "user");
		params.put("action", "findpassword");
		params.put("clientparams", ClientParams.build(session.context));
		params.put("mobile", mobile);
		params.put("smscode", smsCode);
		params.put("password", password);

		return params;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", "xjappstore");
		return headers;
	}
}
