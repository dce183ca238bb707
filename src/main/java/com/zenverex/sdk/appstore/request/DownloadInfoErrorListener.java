/*
 * Logs a Volley failure for the download info request under the "Response" tag and passes the same
 * VolleyError, unchanged, to the stored ResultCallback's onError.
 */
package com.zenverex.sdk.appstore.request;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenverex.sdk.appstore.ResultCallback;

class DownloadInfoErrorListener implements Response.ErrorListener {

	final AppStoreClient archiveApi;
	
	private final ResultCallback callback;

	DownloadInfoErrorListener(AppStoreClient archiveApi, ResultCallback callback) {
		this.archiveApi = archiveApi;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Log.d("Response", error.toString());
		callback.onError(error);
	}

}
