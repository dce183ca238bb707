package com.zenverex.providers.downloads;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.zenverex.sdk.util.Logger;
import com.zenverex.sdk.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one row into its hint folder, under its title (else the URL's last segment, else
 * &lt;gameid&gt;.zip), resuming from the partial file when bytes were done. Progress is written
 * at most once a second; control 1 stops it as paused (193). On success the row gets 200 and
 * DownloadInfo.sendCompletionIntent runs; an HTTP error keeps its code as status; an I/O failure
 * waits for a retry (194) up to MAX_RETRIES, or for the network (195).
 */
class DownloadThread extends Thread {

	static final int MAX_RETRIES = 5;

	private final Context context;
	private final DownloadScheduler scheduler;
	private final DownloadInfo info;

	DownloadThread(Context context, DownloadScheduler scheduler, DownloadInfo info) {
		this.context = context;
		this.scheduler = scheduler;
		this.info = info;
	}

	@Override
	public void run() {
		try {
			if (info.getNetworkState() == 2) {
				Logger.info("dltrace", info.getNetworkErrorMessage(2));
				finish(195);
			} else if (info.control == 1) {
				finish(193);
			} else {
				download();
			}
		} catch (IOException e) {
			Logger.infoWithError("dltrace", "download " + info.downloadId + " failed", e);
			if (info.getNetworkState() == 2) {
				finish(195);
			} else if (info.numFailed + 1 < MAX_RETRIES) {
				ContentValues values = new ContentValues();
				values.put("numfailed", info.numFailed + 1);
				values.put("lastmod", System.currentTimeMillis());
				values.put("status", 194);
				write(values);
			} else {
				finish(495);
			}
		} finally {
			info.hasActiveThread = false;
		}
	}

	private void download() throws IOException {
		File dir = new File(Uri.parse(info.hint).getPath());
		dir.mkdirs();
		String name = info.title;
		if (StringUtil.isEmpty(name)) {
			name = Uri.parse(info.uri).getLastPathSegment();
		}
		if (StringUtil.isEmpty(name)) {
			name = info.gameId + ".zip";
		}
		File file = new File(dir, name);
		// a resume carries on from what the file holds; a restart (no bytes done) writes it anew
		long done = file.exists() && info.currentBytes > 0 ? file.length() : 0;

		HttpURLConnection conn = (HttpURLConnection) new URL(info.uri).openConnection();
		for (Pair<String, String> header : info.getHeaders()) {
			conn.addRequestProperty(header.first, header.second);
		}
		if (info.userAgent != null) {
			conn.setRequestProperty("User-Agent", info.userAgent);
		}
		if (done > 0) {
			conn.setRequestProperty("Range", "bytes=" + done + "-");
		}
		int code = conn.getResponseCode();
		if (code == 200) {
			done = 0;
		} else if (code != 206) {
			conn.disconnect();
			finish(code >= 400 ? code : 494);
			return;
		}
		long length = conn.getContentLengthLong();
		long total = length < 0 ? -1 : done + length;

		info.filePath = file.getAbsolutePath();
		info.title = name;
		info.totalBytes = total;
		ContentValues values = new ContentValues();
		values.put("_data", info.filePath);
		values.put("title", name);
		values.put("total_bytes", total);
		values.put("etag", conn.getHeaderField("ETag"));
		write(values);

		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file, done > 0);
		try {
			byte[] buf = new byte[8192];
			long lastWrite = System.currentTimeMillis();
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				done += n;
				if (info.control == 1) {
					progress(done, 193);
					return;
				}
				if (System.currentTimeMillis() - lastWrite >= 1000) {
					lastWrite = System.currentTimeMillis();
					progress(done, 0);
				}
			}
		} finally {
			out.close();
			in.close();
		}
		info.currentBytes = done;
		info.totalBytes = total < 0 ? done : total;
		progress(done, 200);
		info.status = 200;
		info.sendCompletionIntent();
	}

	/**
	 * Writes the bytes done, and the status unless it is 0 (with the final size for 200).
	 */
	private void progress(long done, int status) {
		ContentValues values = new ContentValues();
		values.put("current_bytes", done);
		if (status == 200) {
			values.put("total_bytes", info.totalBytes);
		}
		if (status != 0) {
			values.put("status", status);
		}
		write(values);
	}

	private void finish(int status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		write(values);
	}

	private void write(ContentValues values) {
		context.getContentResolver().update(info.getRowUri(), values, null, null);
	}
}
