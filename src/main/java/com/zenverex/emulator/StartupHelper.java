package com.zenverex.emulator;

import com.zenverex.sdk.appstore.request.AppStoreClient;

/**
 * The last start-up step: fetches the store's base info; StartupCallback then leaves the splash.
 */
class StartupHelper {

	final Entry entry;

	StartupHelper(Entry entry) {
		this.entry = entry;
	}

	void fetchBaseInfo() {
		AppStoreClient.getInstance(entry.getApplicationContext()).fetchBaseInfo(new StartupCallback(this));
	}
}
