/*
 * Turns the favorite-list response text into a User_FavoriteList with JsonUtil.fromJsonSafe and
 * passes it to the ResultCallback. Any exception thrown while parsing, or inside onSuccess, is
 * printed and sent to onError instead.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.User_FavoriteList;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

class FavoriteListResponseListener implements Response.Listener<String> {

	private final ResultCallback callback;
	
	FavoriteListResponseListener(final ResultCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseFavoriteList(response);
	}
	
	public void parseFavoriteList(String response) {
		Logger.debug("Response", response);

		try {
			// Whatever fromJsonSafe returns is passed to onSuccess without a check.
			User_FavoriteList favoritelist = JsonUtil.fromJsonSafe(response, User_FavoriteList.class);
			
			callback.onSuccess(favoritelist);
		} catch (Exception e) {
			e.printStackTrace();

			callback.onError(e);
		}
	}

}
