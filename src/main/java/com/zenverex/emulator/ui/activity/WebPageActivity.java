package com.zenverex.emulator.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jiji.emulator.R;

/**
 * A web page of the store's site: the page with its progress view, and the error text that takes
 * its place when it cannot be loaded. Each page gives its URL and its own WebViewClient.
 */
abstract class WebPageActivity extends Activity {

	View progressView;
	private WebView webView;

	abstract String url();

	abstract WebViewClient createClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_page);
		progressView = findViewById(R.id.web_progress);
		webView = (WebView) findViewById(R.id.web_view);
		webView.setWebViewClient(createClient());
		webView.loadUrl(url());
	}

	/** The page could not be loaded: the error text takes its place. */
	void showLoadError() {
		webView.setVisibility(View.GONE);
		findViewById(R.id.web_error).setVisibility(View.VISIBLE);
	}
}
