/*
 * Volley calls getParams to build the POST body. The three fixed keys always go out, and each
 * profile field is added only when StringUtil.isEmpty rejects it.
 */
package com.zenverex.sdk.account;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;
import com.zenverex.emulator.util.PasswordEncoder;
import com.zenverex.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * model=user, action=register: creates an account. Only non-empty values are sent; the password
 * is encoded as for the modify call.
 */
class RegisterRequest extends StringRequest {
	private final String username;
	private final String password;
	private final String sex;
	private final String birthday;
	private final String mobile;
	final AccountApi session;

	RegisterRequest(AccountApi session, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String username, String password, String sex, String birthday, String mobile) {
		super(method, url, listener, errorListener);
		this.session = session;
		this.username = username;
		this.password = password;
		this.sex = sex;
		this.birthday = birthday;
		this.mobile = mobile;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "user");
		params.put("action", "register");
		params.put("clientparams", ClientParams.build(session.context));
		// For example, username "", password "abc" and the other fields empty send only model,
		// action, clientparams and password.
		if (!StringUtil.isEmpty(username)) {
			params.put("username", username);
		}
		if (!StringUtil.isEmpty(password)) {
			// The plain password is not put in the form; the encoded value takes its place.
			params.put("password", PasswordEncoder.encode(password));
		}
		if (!StringUtil.isEmpty(sex)) {
			params.put("sex", sex);
		}
		if (!StringUtil.isEmpty(birthday)) {
			params.put("birthday", birthday);
		}
		if (!StringUtil.isEmpty(mobile)) {
			params.put("mobile", mobile);
		}
		return params;
	}

	/**
	 * DownFilePathRequest and SendCodeRequest set the same User-Agent.
	 */
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", "xjappstore");
		return headers;
	}
}
