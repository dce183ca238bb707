/*
 * Checks that the feedback page and the app download page each load a page from the stub store
 * site and connect their WebView to a progress view and an error view. The URL the WebView was
 * last told to load is fetched directly over HTTP to confirm the stub returns UTF-8 HTML with the
 * activity title as an h3 heading. The WebViewClient callbacks are then invoked by hand, because
 * Robolectric's WebView fetches nothing itself.
 */
package com.zenverex.emulator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jiji.emulator.R;
import com.zenverex.stub.StoreServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	@After
	public void tearDown() {
		StoreServer.stop();
	}

	@Test
	public void pagesLoadFromTheStoreSiteShowProgressAndTheirLoadError() throws Exception {
		StoreServer.start(80);
		for (Class<? extends Activity> type : new Class[] {FeedbackActivity.class, AppDownloadActivity.class}) {
			Activity activity = Robolectric.buildActivity(type).setup().get();
			WebView web = (WebView) activity.findViewById(R.id.web_view);
			String url = shadowOf(web).getLastLoadedUrl();
			HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
			assertEquals("text/html; charset=utf-8", page.getContentType());
			try (InputStream in = page.getInputStream()) {
				assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>" + activity.getTitle() + "</h3>"));
			}

			WebViewClient client = shadowOf(web).getWebViewClient();
			View progress = activity.findViewById(R.id.web_progress);
			client.onPageStarted(web, url, null);
			assertEquals(View.VISIBLE, progress.getVisibility());
			client.onPageFinished(web, url);
			assertEquals(View.GONE, progress.getVisibility());
			// A host lookup error hides the WebView and shows web_error in its place.
			client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", url);
			assertEquals(View.GONE, web.getVisibility());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.web_error).getVisibility());
		}
	}
}
