package com.zenverex.emulator.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.jiji.emulator.R;

/**
 * The page to download the app from, a web page of the store's site.
 */
public class AppDownloadActivity extends Activity {
	static final String URL = "http://api.example/files/web/appdownload.html";

	View progressView;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_page);
		progressView = findViewById(R.id.web_progress);
		webView = (WebView) findViewById(R.id.web_view);
		webView.setWebViewClient(new AppDownloadWebViewClient(this));
		webView.loadUrl(URL);
	}

	/** The page could not be loaded: the error text takes its place. */
	void showLoadError() {
		webView.setVisibility(View.GONE);
		findViewById(R.id.web_error).setVisibility(View.VISIBLE);
	}
}
