/*
 * Parses a game-info reply into Appstore_GameInfo for the ResultCallback, after turning
 * JSON-escaped slashes back into plain ones and writing the result to both the debug log and
 * standard output.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.Appstore_GameInfo;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

class GameInfoResponseListener implements Response.Listener<String> {

	private final ResultCallback callback;
	final AppStoreClient api;
	GameInfoResponseListener(AppStoreClient api, ResultCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	public void onResponse(String response) {
		parseGameInfo(response);
	}

	@SuppressWarnings("unchecked")
	public void parseGameInfo(String response) {
		// For example "a\/b" becomes "a/b"; this runs before the try, so an exception here is not
		// routed to onError.
		String temp = response.replace("\\/", "/");
		Logger.debug("getGameInfo", "------------->" + temp);
		System.out.println(temp);
		try {
			Appstore_GameInfo gameinfo = JsonUtil.fromJsonSafe(temp, Appstore_GameInfo.class);
			callback.onSuccess(gameinfo);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}
}
