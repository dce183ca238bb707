package com.zenverex.sdk.account;

import com.android.volley.Response;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

/**
 * Parses an account reply into the given entity class and hands it to the callback. A reply that
 * does not parse reaches onSuccess as null (JsonUtil.fromJsonSafe); only an exception thrown by
 * onSuccess goes to onError.
 */
class EntityResponseListener implements Response.Listener<String> {

	private final ResultCallback callback;
	private final Class<?> entityClass;
	final AccountApi session;

	EntityResponseListener(AccountApi session, ResultCallback callback, Class<?> entityClass) {
		this.session = session;
		this.callback = callback;
		this.entityClass = entityClass;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(String response) {
		Logger.debug("account_Response", response);
		try {
			callback.onSuccess(JsonUtil.fromJsonSafe(response, entityClass));
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}
}
