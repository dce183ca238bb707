/*
 * Handles the server reply to a phone binding. It logs the raw text, parses it into a
 * DefaultReturn and hands that to the callback. It then copies the app's Config_Account.xml
 * shared-preferences file into the account storage directory. Anything thrown inside the try block
 * is printed and passed to onError.
 */
package com.zenverex.sdk.account;

import com.android.volley.Response;
import com.zenverex.emulator.entity.DefaultReturn;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.FileUtil;
import com.zenverex.sdk.util.JsonUtil;
import com.zenverex.sdk.util.Logger;
import com.zenverex.sdk.util.StoragePaths;

import java.io.File;

class BindPhoneResponseListener implements Response.Listener<String>{

	private final ResultCallback callback;//请求回调
	final AccountApi session;


	BindPhoneResponseListener(AccountApi session,ResultCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		handleBindPhoneResponse(response);
	}

	public void handleBindPhoneResponse(String response) {
		Logger.debug("bindPhone_Response", response);
		DefaultReturn dr;
		try {
			dr = JsonUtil.fromJsonSafe(response, DefaultReturn.class);
			// The callback runs before the backup copy, so a failure in the copy reaches onError
			// after onSuccess has already been called.
			callback.onSuccess(dr);
			File xmlDir = new File(StoragePaths.configAccountPath);
			// The directory is created only when it is absent, so that the copy has a destination.
			if (!xmlDir.exists()) {
				xmlDir.mkdirs();
			}
			// back up the account preferences file into the storage directory
			FileUtil.copy(
					new File(session.context.getApplicationInfo().dataDir,
							"shared_prefs/Config_Account.xml"), xmlDir, true);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}

}
