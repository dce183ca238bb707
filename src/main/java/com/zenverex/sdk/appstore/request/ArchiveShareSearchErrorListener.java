package com.zenverex.sdk.appstore.request;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenverex.sdk.appstore.ResultCallback;

/**
 * Logs any Volley failure and forwards it unchanged, so callers receive the VolleyError itself as
 * the error.
 */
class ArchiveShareSearchErrorListener implements Response.ErrorListener {

	final AppStoreClient archiveApi;
	
	private final ResultCallback callback;

	ArchiveShareSearchErrorListener(AppStoreClient archiveApi, ResultCallback callback) {
		this.archiveApi = archiveApi;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Log.d("Response", error.toString());
		callback.onError(error);
	}

}
