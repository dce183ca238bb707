/*
 * Turns a favorite-update reply body into a result for the ResultCallback: the body is logged,
 * parsed with JsonUtil.fromJsonSafe and passed to onSuccess, with any exception printed and sent
 * to onError instead.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.User_Favorite;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

/**
 * Parses the favorite-update reply into the same User_Favorite type that FavoriteResponseListener
 * uses.
 */
class FavoriteUpdateResponseListener implements Response.Listener<String> {

	private final ResultCallback callback;
	final AppStoreClient api;
	FavoriteUpdateResponseListener(AppStoreClient api, ResultCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	public void onResponse(String response) {
		parseFavoriteUpdate(response);
	}

	/**
	 * The raw ResultCallback field makes the onSuccess call unchecked, hence the suppression.
	 */
	@SuppressWarnings("unchecked")
	public void parseFavoriteUpdate(String response) {
		Logger.debug("Response", response);
		try {
			User_Favorite result = JsonUtil.fromJsonSafe(response, User_Favorite.class);
			callback.onSuccess(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}
}
