package com.zenverex.emulator.ui.activity;

import android.webkit.WebViewClient;

/**
 * The page to download the app from, a web page of the store's site.
 */
public class AppDownloadActivity extends WebPageActivity {
	static final String URL = "http://api.example/files/web/appdownload.html";

	@Override
	String url() {
		return URL;
	}

	@Override
	WebViewClient createClient() {
		return new AppDownloadWebViewClient(this);
	}
}
