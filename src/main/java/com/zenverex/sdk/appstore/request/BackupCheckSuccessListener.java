/*
 * Turns the backup check response text into a BackupCheck with JsonUtil.fromJsonSafe, after
 * logging it at debug level, and passes it to the callback's onSuccess. Any exception, whether
 * from parsing or thrown inside onSuccess, is printed and then sent to onError.
 */
package com.zenverex.sdk.appstore.request;

import com.android.volley.Response;
import com.zenverex.emulator.entity.BackupCheck;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;

class BackupCheckSuccessListener implements Response.Listener<String> {

	private final ResultCallback callback;

	final AppStoreClient archiveApi;

	BackupCheckSuccessListener(AppStoreClient archiveApi,
			ResultCallback callback) {
		this.archiveApi = archiveApi;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		parseResponse(response);
	}

	public void parseResponse(String response) {
		Logger.debug("liushen", response);
		try {
			BackupCheck backupCheck = JsonUtil.fromJsonSafe(response,
					BackupCheck.class);
			callback.onSuccess(backupCheck);

		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}

}
