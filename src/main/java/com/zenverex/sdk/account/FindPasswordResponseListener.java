/*
 * Receives the password-reset reply, logs it, parses it into a DefaultReturn and passes it to the
 * callback. Any exception is printed and routed to onError. onResponse only delegates, so
 * handleFindPasswordResponse can also be called directly with a raw reply string.
 */
package com.zenverex.sdk.account;

import com.android.volley.Response;
import com.zenverex.emulator.entity.DefaultReturn;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

class FindPasswordResponseListener implements Response.Listener<String>{

	private final ResultCallback callback;//请求回调
	final AccountApi session;


	FindPasswordResponseListener(AccountApi session,ResultCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		handleFindPasswordResponse(response);
	}

	public void handleFindPasswordResponse(String response) {
		Logger.debug("findPassword_Response", response);
		DefaultReturn dr;
		try {
			dr = JsonUtil.fromJsonSafe(response, DefaultReturn.class);

			callback.onSuccess(dr);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}

}
