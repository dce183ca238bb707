/*
 * Downloads save states and their thumbnails into the directories each emulator reads, showing
 * progress in a dialog. downloadArchives hands a list to an ArchiveRestoreThread. downloadArchive
 * fetches one archive and reports to handler with message 12 on success or 13 on failure, carrying
 * the ArchiveCheck. downloadState requests download details through AppStoreClient with a
 * NetStateCallback. downloadStateFile writes one state into the shared state directory, records it
 * in the database and reports 1 or 0. The shared downloading flag, cleared by the dialog's cancel
 * button, stops whichever copy loop is running.
 */
package com.zenverex.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.jiji.emulator.R;
import com.zenverex.emulator.database.DownloadStateDao;
import com.zenverex.emulator.entity.ArchiveCheck;
import com.zenverex.emulator.entity.NetStateInfo;
import com.zenverex.emulator.entity.StateDownloadInfo;
import com.zenverex.sdk.account.AccountPrefs;
import com.zenverex.sdk.appstore.node.DldItem;
import com.zenverex.sdk.appstore.request.AppStoreClient;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class StateDownloader {
	Context context;
	DownloadCallback listener;

	ProgressDialog progressDialog;
	AccountPrefs appStoreSession;

	private int contentLength;

	/**
	 * Set to true when a copy starts and cleared by CancelClickListener; each copy loop checks it
	 * after every 1 KB read.
	 */
	boolean downloading;
	private DownloadStateDao stateDb;
	List<ArchiveCheck> archives;
	int finishedCount = 0;
	/**
	 * Built with the no-argument Handler constructor, so it belongs to the Looper of the thread
	 * that constructs this downloader, and its messages are handled on that thread.
	 */
	public Handler handler = new StateDownloadHandler(this);

	public interface DownloadCallback {
		public void onDownloadFinished();

		public void onDownloadFailed();
	}

	public StateDownloader(Context context) {
		this.context = context;
		appStoreSession = new AccountPrefs(context);

		progressDialog = new ProgressDialog(context);
		stateDb = new DownloadStateDao(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The back key and outside touches cannot close the dialog, so its cancel button is how
		// the user stops a copy.
		progressDialog.setCancelable(false);

		progressDialog.setButton(context.getString(R.string.cancel),
				new CancelClickListener(this));
	}

	public void downloadArchives(List<ArchiveCheck> list, DownloadCallback cb) {
		this.listener = cb;
		this.archives = list;
		// In batch mode the bar counts archives, not bytes.
		progressDialog.setMax(list.size());
		progressDialog.setMessage(context.getString(R.string.state_isdowning));
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		finishedCount = 0;
		new ArchiveRestoreThread(this, list).start();
	}

	/**
	 * Blocking download of one archive into the directory that stateDirectoryFor picks for its
	 * emulator and game, followed by its thumbnail. Every outcome is sent to handler carrying obj:
	 * 12 on success, or 13 on any exception, including cancellation. On failure the partly written
	 * state file is deleted.
	 */
	public void downloadArchive(StateDownloadInfo sdi, ArchiveCheck obj) {
		downloading = true;
		String stateFilePath = "";
		File stateFile = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(sdi
					.getDownloadurl()).openConnection();

			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);

			File f = new File(StoragePaths.stateDir);
			if (!f.exists()) {
				f.mkdirs();

			}

			// getContentLength gives -1 when the server sends no length; here the value is only
			// stored.
			contentLength = conn.getContentLength();

			InputStream is = conn.getInputStream();
			stateFilePath = stateDirectoryFor(context, sdi.getEmulatorshortname(), sdi.getGameid());

			Logger.info("alexk", "存放路径：" + stateFilePath);
			stateFile = new File(stateFilePath + pathSegment(sdi.getArchive_name()));

			if (!stateFile.getParentFile().exists()) {
				stateFile.getParentFile().mkdirs();
			}

			FileOutputStream fos = new FileOutputStream(stateFile);

			int length = 0;
			byte[] buffer = new byte[1024];
			// The flag is tested after each read, so a cancel stops at the next 1 KB chunk and
			// that chunk is not written.
			while ((length = is.read(buffer)) != -1 && downloading) {
				fos.write(buffer, 0, length);
			}
			fos.flush();
			fos.close();
			is.close();
			// Turning a cancel into an exception sends it through the catch block, which reports
			// 13 and removes the partial file.
			if (!downloading) {
				throw new IOException("cancelled: " + stateFile);
			}

			// thumbnailFileName throws on names that lack the dots it expects; that also lands in
			// the catch block and fails the whole archive.
			saveThumbnail(sdi.getThumbnail(), stateFilePath
					+ thumbnailFileName(sdi));

			Message msg = new Message();
			msg.what = 12;
			msg.obj = obj;
			handler.sendMessage(msg);

		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 13;
			msg.obj = obj;
			handler.sendMessage(msg);
			File file = stateFile;
			Logger.info("file", stateFilePath);
			if (file != null && file.exists()) {
				file.delete();
			}
			e.printStackTrace();
		}
	}

	// Maps the archive name to the thumbnail file name the emulator expects.
	private String thumbnailFileName(StateDownloadInfo sdi) {

		String thumbName = sdi.getArchive_name();

		if (sdi.getEmulatorshortname().equals(
				DldItem.EmulatorType.ARCADE.name())) {
			// Arcade keeps the full name, so "kof.sta" becomes "kof.sta.png".
			thumbName = thumbName + ".png";
		} else if (sdi.getEmulatorshortname().equals(
				DldItem.EmulatorType.N64.name())
				|| sdi.getEmulatorshortname().equals(
						DldItem.EmulatorType.PS.name())
				|| sdi.getEmulatorshortname().equals(
						DldItem.EmulatorType.PSP.name())
				|| sdi.getEmulatorshortname().equals(
						DldItem.EmulatorType.NDS.name())) {
			// N64, PSP and NDS drop the last extension ("game.st0" becomes "game.png"), while PS
			// keeps it ("game.st0.png"). A dot at index 0 is not treated as an extension.
			if (thumbName.lastIndexOf(".") > 0
					&& !sdi.getEmulatorshortname().equals(
							DldItem.EmulatorType.PS.name())) {
				thumbName = thumbName
						.substring(0, thumbName.lastIndexOf("."));
			}
			thumbName = thumbName + ".png";
		} else if (sdi.getEmulatorshortname().equals(
				DldItem.EmulatorType.SFC.name())
				|| sdi.getEmulatorshortname().equals(
						DldItem.EmulatorType.GBC.name())
				|| sdi.getEmulatorshortname().equals(
						DldItem.EmulatorType.MD.name())) {

			// Prefixes the middle extension with 0, so "rom.smc.sav" gives "rom.0smc.png".
			// String.replace swaps every occurrence of that text in the trimmed name, not only the
			// last segment.
			String extensionName = thumbName.substring(0,
					thumbName.lastIndexOf("."));
			extensionName = extensionName.substring(
					extensionName.lastIndexOf(".") + 1, extensionName.length());
			extensionName = extensionName.replace(extensionName,
					"0" + extensionName);
			thumbName = thumbName.substring(0, thumbName.lastIndexOf("."));
			thumbName = thumbName.replace(thumbName.substring(thumbName
					.lastIndexOf(".") + 1, thumbName.length()), extensionName);
			thumbName = thumbName + ".png";
		} else if (sdi.getEmulatorshortname().equals(
				DldItem.EmulatorType.GBA.name())) {

			// Turns the last character before the final dot into ".00" plus that character, so
			// "rom1.sgm" gives "rom.001.png". Every occurrence of that character in the trimmed
			// name is replaced.
			String extensionName = thumbName.substring(0,
					thumbName.lastIndexOf("."));
			extensionName = extensionName.substring(extensionName.length() - 1,
					extensionName.length());
			String extensionName2 = extensionName;
			extensionName = extensionName.replace(extensionName,
					".00" + extensionName);
			thumbName = thumbName.substring(0, thumbName.lastIndexOf("."));
			thumbName = thumbName.replace(extensionName2, extensionName);
			thumbName = thumbName + ".png";
		} else if (sdi.getEmulatorshortname().equals(
				DldItem.EmulatorType.FC.name())) {
			// Replaces "fc" in the last extension with "00", so "game.fc1" gives "game.001.png".
			// The extension text is replaced wherever it occurs in the name.
			String extensionName = thumbName.substring(
					thumbName.lastIndexOf("."), thumbName.length());
			thumbName = thumbName.replace(extensionName,
					extensionName.replace("fc", "00"));
			thumbName = thumbName + ".png";
		}
		// A type matching no branch returns the archive name unchanged, without ".png".
		return thumbName;
	}

	/**
	 * Arcade, PSP, PS and NDS use fixed folders under the external root that all games share. N64,
	 * ONS and every other type use per-game folders under the configured work path; for example,
	 * type "GBA" with id "123" gives workPath/Roms/GBA/123/. Every returned path ends with a
	 * separator, so callers append a bare file name. type must not be null.
	 */
	public static String stateDirectoryFor(Context context, String type, String gameId) {
		String stateFilePath;
		if (type.equals(DldItem.EmulatorType.ARCADE.toString())) {
			stateFilePath = StoragePaths.externalRoot + File.separator + "happyfba/.states/";
		} else if (type.equals(
				DldItem.EmulatorType.PSP.toString())) {
			stateFilePath = StoragePaths.externalRoot + File.separator + "PSP/PPSSPP_STATE/";
		} else if (type.equals(
				DldItem.EmulatorType.N64.toString())) {
			stateFilePath = DldConfigStore.getWorkPath(context) + File.separator
					+ "Roms/N64/" + pathSegment(gameId) + "/tvSave/";
		} else if (type.equals(
				DldItem.EmulatorType.ONS.toString())) {
			stateFilePath = DldConfigStore.getWorkPath(context) + File.separator
					+ "Roms/ONS/" + pathSegment(gameId) + File.separator;
		} else if (type.equals(
				DldItem.EmulatorType.PS.toString())) {
			stateFilePath = StoragePaths.externalRoot + File.separator + "epsxe/sstates/";
		} else if (type.equals(
				DldItem.EmulatorType.NDS.toString())) {
			stateFilePath = StoragePaths.externalRoot + File.separator + "DraSticCN/savestates/";
		} else {
			stateFilePath = DldConfigStore.getWorkPath(context) + File.separator
					+ "Roms/" + pathSegment(type) + File.separator+ pathSegment(gameId) + File.separator ;
		}
		return stateFilePath;
	}

	/**
	 * Accepts a single path component only: it rejects ".", "..", and any name containing '/' or
	 * the platform separator, so appended names stay inside the chosen directory. null is returned
	 * as is, and string concatenation then renders it as "null".
	 */
	private static String pathSegment(String name) {
		if (name != null && (".".equals(name) || "..".equals(name)
				|| name.indexOf('/') >= 0 || name.indexOf(File.separatorChar) >= 0)) {
			throw new IllegalArgumentException("Invalid path segment: " + name);
		}
		return name;
	}


	/**
	 * Shows the dialog and asks AppStoreClient for the state's download details using the session
	 * uid and ticket. The result goes to a NetStateCallback bound to this downloader and info.
	 */
	public void downloadState(NetStateInfo info, DownloadCallback cb) {
		progressDialog.setTitle(context.getString(R.string.toast_downloading));
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		this.listener = cb;

		AppStoreClient.getInstance(context).getStateDownload(
				appStoreSession.getUid(), appStoreSession.getTicket(),
				info.getGameid(), info.getMd5(), new NetStateCallback(this, info));

	}

	/**
	 * Downloads one state into the shared state directory, named md5 plus archive name, with a
	 * thumbnail beside it under the same name plus ".png". On success it resets and dismisses the
	 * dialog, inserts info into the database and sends 1. On any exception it dismisses the
	 * dialog, sends 0 and deletes the file.
	 */
	void downloadStateFile(String url, NetStateInfo info) {

		downloading = true;
		String stateFilePath = "";
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();

			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);

			File f = new File(StoragePaths.stateDir);
			if (!f.exists()) {
				f.mkdirs();
			}
			contentLength = conn.getContentLength();

			// Here the bar counts bytes; with no length from the server, -1 becomes the max.
			progressDialog.setMax(contentLength);

			InputStream is = conn.getInputStream();
			// For example, md5 "ab12" and archive "slot1.sav" name the file "ab12slot1.sav";
			// pathSegment checks the combined name.
			stateFilePath = StoragePaths.stateDir + File.separator + pathSegment(info.getMd5() + info.getArchive_name());

			File stateFile = new File(stateFilePath);
			FileOutputStream fos = new FileOutputStream(stateFile);

			byte[] buffer = new byte[1024];
			int length = 0;
			int progress = 0;
			while ((length = is.read(buffer)) != -1 && downloading) {
				fos.write(buffer, 0, length);
				progress += length;
				progressDialog.setProgress(progress);
			}
			fos.flush();
			fos.close();
			is.close();

			// A cancelled copy returns here quietly: no thumbnail, no database row and no message.
			if (!downloading) return;
			saveThumbnail(info.getThumbnail(), stateFilePath + ".png");

			progressDialog.setProgress(0);
			progressDialog.dismiss();
			stateDb.insert(info);

			handler.sendEmptyMessage(1);

		} catch (Exception e) {
			progressDialog.setProgress(0);
			progressDialog.dismiss();
			handler.sendEmptyMessage(0);
			File file = new File(stateFilePath);
			Logger.info("file", stateFilePath);
			if (file.exists()) {
				file.delete();
			}
			e.printStackTrace();
		}
	}

	/**
	 * Sends a form-encoded POST and parses the body as StateDownloadInfo. Timeouts are given in
	 * seconds and converted to milliseconds, so 10 becomes 10000. Encoding, protocol and I/O
	 * errors are printed and leave the body null when it reaches JsonUtil.fromJsonSafe.
	 */
	public static StateDownloadInfo postRequest(String url,
			List<BasicNameValuePair> params, int connectTime,
			int soTimeOut) {
		HttpPost httpRequest = new HttpPost(url);
		httpRequest.setHeader("User-Agent", "xjappstore");
		httpRequest.setHeader("X-Requested-With", "XMLHttpRequest");
		HttpParams httpParameters = new BasicHttpParams();
		String returnString = null;
		try {
			if (params != null) {
				httpRequest.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				for (BasicNameValuePair pair : params) {
					Logger.error(">>>" + pair.getName(), pair.getValue());
				}

			}
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					connectTime * 1000);
			HttpConnectionParams.setSoTimeout(httpParameters, soTimeOut * 1000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = httpClient.execute(httpRequest);

			HttpEntity entity = httpResponse.getEntity();

			returnString = EntityUtils.toString(entity);
			Logger.info("alexk", "returnString" + returnString);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return JsonUtil.fromJsonSafe(returnString, StateDownloadInfo.class);
	}

	/**
	 * Returns the whole body for status 200 and null for other statuses that reach the check. For
	 * HTTP error statuses getInputStream itself throws, so those reach the caller as IOException.
	 */
	public byte[] downloadBytes(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");

		InputStream is = conn.getInputStream();
		if (conn.getResponseCode() == 200) {
			return readAllBytes(is);
		} else {
			return null;
		}
	}

	/**
	 * Reads in 1 KB chunks until end of stream and closes the stream it was given, so callers must
	 * not reuse it.
	 */
	public static byte[] readAllBytes(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i = -1;
		byte[] buf = new byte[1024];
		while ((i = is.read(buf)) != -1) {
			baos.write(buf, 0, i);
		}
		baos.close();
		is.close();
		return baos.toByteArray();
	}

	/**
	 * Fetches thumbUrl and writes it as PNG to path. The file is still created, empty, when the
	 * status is not 200 or the bytes do not decode. Exceptions inside are printed and swallowed,
	 * so a thumbnail failure does not propagate to the caller.
	 */
	public void saveThumbnail(String thumbUrl, String path) {
		try {

			byte[] pic = downloadBytes(thumbUrl);
			Bitmap bitmap = null;
			if (pic != null) {
				bitmap = BitmapFactory.decodeByteArray(pic, 0, pic.length);
			}
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(path));
			if (bitmap != null) {
				// PNG is lossless, so compress ignores the quality value 80.
				bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
			}
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
