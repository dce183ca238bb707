/*
 * Parses a prompt response into a HandlePrompt with JsonUtil.fromJsonSafe and delivers it to the
 * ResultCallback. Any exception is printed and sent to onError.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.HandlePrompt;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;

class HandlePromptResponseListener implements Response.Listener<String> {
	
	private final ResultCallback callback;

	HandlePromptResponseListener(final ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		parseHandlePrompt(response);
	}

	public void parseHandlePrompt(String response) {
		try {
			// Parsing and delivery share one try block, so an exception thrown by onSuccess also
			// reaches onError.
			HandlePrompt handlePrompt = JsonUtil.fromJsonSafe(response,
					HandlePrompt.class);

			callback.onSuccess(handlePrompt);
		} catch (Exception e) {
			e.printStackTrace();

			callback.onError(e);
		}
	}
}
