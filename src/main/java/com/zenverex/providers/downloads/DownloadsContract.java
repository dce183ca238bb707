package com.zenverex.providers.downloads;

import android.net.Uri;

/**
 * The downloads provider's URIs and status ranges. All three URIs address the same table:
 * CONTENT_URI is the app's view, ALL_DOWNLOADS_CONTENT_URI the service's (rows, and
 * all_downloads/&lt;id&gt;/headers for the request headers), DELETED_CONTENT_URI another update route.
 */
public final class DownloadsContract {

	public static final String AUTHORITY = "com.jiji.emulator.downloads";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/my_downloads");

	public static final Uri ALL_DOWNLOADS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/all_downloads");

	public static final Uri DELETED_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/deleted_downloads");

	private DownloadsContract() {
	}

	/**
	 * Success (2xx) or error (4xx, 5xx): the download will not run again by itself.
	 */
	public static boolean isStatusCompleted(int status) {
		return (status >= 200 && status < 300) || isStatusError(status);
	}

	public static boolean isStatusError(int status) {
		return status >= 400 && status < 600;
	}
}
