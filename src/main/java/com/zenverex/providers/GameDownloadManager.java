package com.zenverex.providers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import com.zenverex.providers.downloads.DownloadsContract;

/**
 * Queues game downloads in the downloads provider and pauses, resumes or restarts them by row id
 * (an id with no row changes nothing).
 */
public class GameDownloadManager {

	private final ContentResolver resolver;
	private final String packageName;

	public GameDownloadManager(ContentResolver resolver, String packageName) {
		this.resolver = resolver;
		this.packageName = packageName;
	}

	/**
	 * Inserts the request as a queued (190) row whose completion goes to this app; returns its id,
	 * or -1 when the row could not be written.
	 */
	public long enqueue(Request request) {
		ContentValues values = new ContentValues(request.values);
		values.put("notificationpackage", packageName);
		values.put("is_public_api", 1);
		values.put("status", 190);
		Uri row = resolver.insert(DownloadsContract.CONTENT_URI, values);
		return row == null ? -1 : ContentUris.parseId(row);
	}

	public void pauseDownload(long id) {
		ContentValues values = new ContentValues();
		values.put("control", 1);
		values.put("status", 193);
		update(id, values);
	}

	public void resumeDownload(long id) {
		ContentValues values = new ContentValues();
		values.put("control", 0);
		values.put("status", 190);
		update(id, values);
	}

	/**
	 * Starts the download again from its first byte.
	 */
	public void restartDownload(long id) {
		ContentValues values = new ContentValues();
		values.put("current_bytes", 0);
		values.put("total_bytes", -1);
		values.putNull("_data");
		values.put("numfailed", 0);
		values.put("control", 0);
		values.put("status", 190);
		update(id, values);
	}

	private void update(long id, ContentValues values) {
		resolver.update(ContentUris.withAppendedId(DownloadsContract.ALL_DOWNLOADS_CONTENT_URI, id), values, null, null);
	}

	/**
	 * One download: the URL, the game it brings, and where it goes.
	 */
	public static class Request {

		final ContentValues values = new ContentValues();

		public Request(Uri uri) {
			values.put("uri", uri.toString());
		}

		public Request setGameId(String gameId) {
			values.put("gameid", gameId);
			return this;
		}

		public Request setGameName(String gameName) {
			values.put("gamename", gameName);
			return this;
		}

		/**
		 * Also the file name the download is saved under.
		 */
		public Request setTitle(CharSequence title) {
			values.put("title", title == null ? null : title.toString());
			return this;
		}

		public Request setIcon(String icon) {
			values.put("icon", icon);
			return this;
		}

		public Request setPackageName(String packageName) {
			values.put("packagename", packageName);
			return this;
		}

		public Request setEmulatorType(String emulatorType) {
			values.put("emulatortype", emulatorType);
			return this;
		}

		/**
		 * The folder (a file: URI) the download is saved in.
		 */
		public Request setDestinationUri(Uri uri) {
			values.put("hint", uri.toString());
			return this;
		}

		/**
		 * The callers hand the server's file size here; it is kept as onzipsize, the size the
		 * install step unpacks.
		 */
		public Request setFileSize(String fileSize) {
			values.put("onzipsize", fileSize);
			return this;
		}

		public Request setFileList(String fileList) {
			values.put("filelist", fileList);
			return this;
		}

		/**
		 * "putong" (direct), "baidu" or "weiyun".
		 */
		public Request setSource(String source) {
			values.put("download_choose", source);
			return this;
		}

		/**
		 * The Baidu share link.
		 */
		public Request setBaiduUrl(String baiduUrl) {
			values.put("baiduurl", baiduUrl);
			return this;
		}

		/**
		 * The Weiyun share link.
		 */
		public Request setWeiyunUrl(String weiyunUrl) {
			values.put("weiyunurl", weiyunUrl);
			return this;
		}

		public Request setUserAgent(String userAgent) {
			values.put("useragent", userAgent);
			return this;
		}
	}
}
