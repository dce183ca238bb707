/*
 * Parses a favorites reply into User_Favorite and delivers it to the ResultCallback; onResponse
 * only delegates to parseFavorite, which logs the body first.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.User_Favorite;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

class FavoriteResponseListener implements Response.Listener<String> {

	private final ResultCallback callback;
	final AppStoreClient api;
	FavoriteResponseListener(AppStoreClient api, ResultCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	public void onResponse(String response) {
		parseFavorite(response);
	}

	@SuppressWarnings("unchecked")
	public void parseFavorite(String response) {
		Logger.debug("Response", response);
		// onSuccess is inside the try, so if the callback itself throws, the same callback also
		// receives onError after having got onSuccess.
		try {
			User_Favorite result = JsonUtil.fromJsonSafe(response, User_Favorite.class);
			callback.onSuccess(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}
}
