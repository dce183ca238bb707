/*
 * Volley success listener that parses the response body as JSON into a GetFightGame and passes it
 * to the ResultCallback. An exception thrown while parsing, or by onSuccess itself, is printed and
 * sent to onError instead.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.GetFightGame;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;

class FightGameListener implements Response.Listener<String> {
	private final ResultCallback callback;
	final NetGameClient owner;

	FightGameListener(final NetGameClient owner, ResultCallback callback) {
		this.callback = callback;

		this.owner = owner;
	}

	@Override
	public void onResponse(String response) {
		parseResponse(response);
	}

	public void parseResponse(String result) {
		try {
			GetFightGame getFightGame = JsonUtil.fromJsonSafe(result,
					GetFightGame.class);
			callback.onSuccess(getFightGame);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}

}
