package com.zenverex.emulator.ui.activity;

import android.webkit.WebViewClient;

/**
 * The feedback page, a web page of the store's site.
 */
public class FeedbackActivity extends WebPageActivity {
	static final String URL = "http://api.example/files/web/feedback.html";

	@Override
	String url() {
		return URL;
	}

	@Override
	WebViewClient createClient() {
		return new FeedbackWebViewClient(this);
	}
}
