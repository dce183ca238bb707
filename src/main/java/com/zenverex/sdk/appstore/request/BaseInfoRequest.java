/*
 * Volley string request that asks the app store for base info. getParams builds the model and
 * action fields plus client parameters and logs each pair. getBody encodes that same map through
 * AppStoreClient.encodeParams, so the sent body and the logged pairs come from one place. A fixed
 * User-Agent header goes with it.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenverex.emulator.util.ClientParams;
import com.zenverex.sdk.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

class BaseInfoRequest extends StringRequest {

	BaseInfoRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("model", "appstore");
		params.put("action", "baseinfo");
		// Relies on the shared static AppStoreClient.context when the client parameters are built.
		params.put("clientparams", ClientParams.build(AppStoreClient.context));

		Logger.debug("httpurl", "getParams");
		Set<Entry<String, String>> appSet = params.entrySet();
		Iterator<Entry<String, String>> it = appSet.iterator();
		String str = "";
		// Logs each key and value at info level, one pair per call.
		while (it.hasNext()) {
			Map.Entry<String, String> appItem = it.next();
			String key = appItem.getKey();
			Logger.info("wodecanshu", key + "==" + appItem.getValue());
		}
		str = "";

		// the iterator is already exhausted here, so str stays empty
		while (it.hasNext()) {
			Map.Entry<String, String> appItem = it.next();
			str = str + appItem.getKey() + "=" + appItem.getValue() + "&";
		}
		Logger.info("str", str);
		return params;
	}

	@Override
	public byte[] getBody() {
		// Replaces Volley's default form encoding with AppStoreClient.encodeParams. getParams runs
		// again on every call and rebuilds the map.
		return AppStoreClient.encodeParams(getParams());
	}

	/**
	 * Sets user-agent.
	 */
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		// Replaces Volley's default empty header map, so User-Agent is the only header set here.
		headers.put("User-Agent", "xjappstore");
		return headers;
	}
}
