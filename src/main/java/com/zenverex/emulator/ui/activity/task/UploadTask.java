/*
 * Runs the share of one save state off the UI thread. The constructor fixes every form field up
 * front, doInBackground writes the text fields and then the file parts into one multipart body and
 * reads the reply's status, and onPostExecute turns that boolean into the listener call or a toast
 * on the UI thread. The task keeps its own copy of the params map, so the fields added here never
 * reach the caller's map.
 */
package com.zenverex.emulator.ui.activity.task;

import android.content.Context;
import android.os.AsyncTask;

import com.jiji.emulator.R;
import com.zenverex.emulator.util.ClientParams;
import com.zenverex.sdk.account.AccountPrefs;
import com.zenverex.sdk.util.StateDownloader;
import com.zenverex.sdk.util.ToastUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Shares a save state: one multipart POST (appstore/archive_upload) to the store with the account,
 * the given params and the files (part name to path). Status "1" calls the listener; anything else
 * shows upload_fail.
 */
@SuppressWarnings("deprecation")
public class UploadTask extends AsyncTask<Void, Void, Boolean> {

	public interface OnUploadListener {
		void onShareSuccess();
	}

	private final Context context;
	private final HashMap<String, String> files;
	private final HashMap<String, String> params;
	private final OnUploadListener listener;

	/** The flag the callers pass (false) is not read. */
	public UploadTask(Context context, HashMap<String, String> files, boolean flag,
			HashMap<String, String> params, OnUploadListener listener) {
		this.context = context;
		this.files = files;
		// Copying keeps the account and action fields put below in this task's map only; a null
		// params map throws here.
		this.params = new HashMap<String, String>(params);
		this.listener = listener;
		AccountPrefs account = new AccountPrefs(context);
		// These puts come after the copy, so they override any same-named keys the caller passed.
		this.params.put("model", "appstore");
		this.params.put("action", "archive_upload");
		this.params.put("uid", "" + account.getUid());
		this.params.put("ticket", account.getTicket());
		this.params.put("clientparams", ClientParams.build(context));
	}

	@Override
	protected Boolean doInBackground(Void... none) {
		// Every part opens with two dashes plus this boundary, and the body ends with the boundary
		// followed by two more dashes.
		String boundary = "----state" + System.currentTimeMillis();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL("https://api.example/clientapi/").openConnection();
			conn.setDoOutput(true);
			conn.setConnectTimeout(10000);
			conn.setRequestProperty("User-Agent", "xjappstore");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			// Text fields go first, each as a form-data part with its value as UTF-8 text; HashMap
			// order means the field order is not fixed.
			for (Map.Entry<String, String> p : params.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"\r\n\r\n"
						+ p.getValue() + "\r\n").getBytes("UTF-8"));
			}
			for (Map.Entry<String, String> f : files.entrySet()) {
				File file = new File(f.getValue());
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				// The whole file is read into memory and written out as one part body.
				out.write(StateDownloader.readAllBytes(new FileInputStream(file)));
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The closing delimiter ends the body, and the reply is read only after the output
			// stream is closed.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			String reply = new String(StateDownloader.readAllBytes(conn.getInputStream()), "UTF-8");
			// Success needs a JSON reply whose status is the string "1". A missing status gives ""
			// and counts as failure, as does any exception while writing, reading or parsing.
			return "1".equals(new JSONObject(reply).optString("status"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean shared) {
		// shared is never null here, since doInBackground returns only true or false.
		if (shared) {
			listener.onShareSuccess();
		} else {
			ToastUtils.showRes(context, R.string.upload_fail);
		}
	}
}
