/*
 * Stand-in for the update SDK's agent (com.umeng.update, an outside update service that can't be
 * had). update() reads the offered release from a data file (stubs/update.properties, or
 * -Dupdate.file) and reports status 0 with it only when its version is newer than the app's
 * versionName, else 1; an unreadable file reports 3 (no answer). The answer comes on the main
 * thread. startDownload only logs: there is no release file to fetch. The wifi-only and auto-popup
 * switches change nothing: the stand-in asks on any network and never shows a dialog itself.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	public static void setUpdateOnlyWifi(boolean wifiOnly) {
	}

	public static void setUpdateAutoPopup(boolean popup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		final UmengUpdateListener target = listener;
		int status = 3;
		UpdateResponse response = null;
		Properties data = new Properties();
		try (InputStreamReader in = new InputStreamReader(
				new FileInputStream(System.getProperty("update.file", "stubs/update.properties")), StandardCharsets.UTF_8)) {
			data.load(in);
			String current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			response = new UpdateResponse(data.getProperty("version"), data.getProperty("update_log"));
			status = newer(response.version, current) ? 0 : 1;
		} catch (Exception e) {
			Log.w("update", "no update data: " + e);
		}
		final int result = status;
		final UpdateResponse answer = status == 0 ? response : null;
		if (target != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					target.onUpdateReturned(result, answer);
				}
			});
		}
	}

	public static void startDownload(Context context, UpdateResponse response) {
		Log.i("update", "download of version " + response.version + " requested");
	}

	/** Dotted version names compared part by part as numbers ("1.10" is newer than "1.9"). */
	private static boolean newer(String offered, String current) {
		String[] a = offered.split("\\."), b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}
}
