/*
 * Gives AppDownloadActivity feedback about its WebView. The activity's progress view is shown when
 * a page starts loading and hidden when it finishes. A load error is handed to the activity's
 * showLoadError. The null checks let pages load even when the activity has no progress view.
 */
package com.zenverex.emulator.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AppDownloadWebViewClient extends WebViewClient {
    final AppDownloadActivity activity;

    AppDownloadWebViewClient(AppDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (this.activity.progressView != null) {
            this.activity.progressView.setVisibility(View.VISIBLE);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (this.activity.progressView != null) {
            this.activity.progressView.setVisibility(View.GONE);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // The activity's error handling runs first, then the default WebViewClient handling.
        this.activity.showLoadError();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
