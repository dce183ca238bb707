/*
 * Checks whether a zip already on disk matches the md5 the server reported, then acts on the
 * result. The md5 is computed on a background thread by doInBackground, and onPostExecute compares
 * it on the main thread. On a match, psp, ps, nds, android and ons games get a row in the
 * downloads provider followed by startInstall. Every other emulator type is saved straight into my
 * games, after which the downloads URI is notified. On a mismatch the download choice popup opens,
 * as it would with no file at all.
 */
package com.zenverex.sdk.appstore.request;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.view.View;

import com.jiji.emulator.R;
import com.zenverex.emulator.database.MyGameDao;
import com.zenverex.emulator.entity.DownFilePath;
import com.zenverex.emulator.entity.Game;
import com.zenverex.emulator.entity.MyGame;
import com.zenverex.providers.downloads.DownloadsContract;
import com.zenverex.sdk.util.FileUtils;
import com.zenverex.sdk.util.Logger;
import com.zenverex.sdk.util.ToastUtils;

import java.io.File;

/**
 * The raw AsyncTask type passes Object through, so the md5 String is cast back in onPostExecute.
 */
class FileMd5CheckTask extends AsyncTask {

	final DownloadCheckCallback downloadCheck;
	
	private final File file;

	private final DownFilePath downFilePath;

	private final Game game;

	private final String filePath;

	private final View view;

	FileMd5CheckTask(DownloadCheckCallback downloadCheck, File file, DownFilePath downloadInfo, Game game, String filePath,
			View view) {
		super();
		this.downloadCheck = downloadCheck;
		this.file = file;
		this.downFilePath = downloadInfo;
		this.game = game;
		this.filePath = filePath;
		this.view = view;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Runs off the main thread, because hashing a large zip would block the UI.
		return computeMd5(params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onMd5Checked((String) result);
	}
	

	protected String computeMd5(Object... params) {
		String fileMd5 = FileUtils.getMd5(file);
		Logger.info("Liushen", "web-md5:"+downFilePath.getFilemd5()+"phone-md5:" + fileMd5);
		return fileMd5;
	}


	protected void onMd5Checked(String result) {
		// The server md5 is non-empty here, as DownloadCheckCallback starts this task only in that
		// case. A null result from getMd5 makes equalsIgnoreCase false, which takes the mismatch
		// branch.
		if (downFilePath.getFilemd5().equalsIgnoreCase(result)) {

			ToastUtils.showResWithDuration(downloadCheck.gameHelper.context, R.string.toast_hasfile_needzip, 0);

			// The short name match ignores case, so "PSP" and "psp" both take this branch.
			if (game.getEmulatorshortname().equalsIgnoreCase("psp")
					|| game.getEmulatorshortname().equalsIgnoreCase("ps")
					|| game.getEmulatorshortname().equalsIgnoreCase("nds")
					|| game.getEmulatorshortname()
							.equalsIgnoreCase("android")
					|| game.getEmulatorshortname().equalsIgnoreCase("ons")
					) {

				// these archives are handed to the download provider to be unpacked
				ContentValues values = new ContentValues();

				// The row stores 198 as its status, the server file size as onzipsize, the game
				// size as total_bytes and the existing zip path as _data.
				values.put("status", Integer.valueOf(198));
				values.put("emulatortype", game.getEmulatorshortname());
				values.put("title",
						file.getName());
				values.put("gameid", game.getGameid());
				values.put("gamename", game.getGamename());
				values.put("packagename",
						game.getPackage_name());
				values.put("onzipsize",
						downFilePath.getFilesize());
				values.put("total_bytes", game.getSize());
				values.put("icon", game.getIcon());
				values.put("_data", filePath);

				// The provider row is inserted before startInstall is called with the same game
				// id.
				downloadCheck.gameHelper.context.getContentResolver().insert(
						DownloadsContract.CONTENT_URI, values);
				downloadCheck.gameHelper.startInstall(game.getGameid());

				view.setEnabled(true);
			} else {

				ToastUtils.showResWithDuration(downloadCheck.gameHelper.context, R.string.toast_hasfile_isok, 0);

				// This entry is built without any download, so its downloadId is 0. Its playtime
				// is the current time and isplay is 0.
				MyGame myGame = new MyGame();

				myGame.setEmulatorType(game.getEmulatorshortname());
				myGame.setDownloadId(0L);
				myGame.setFileName(file.getName());
				// The zip's folder as a finished download records it: ".../Roms/NES/123/123.zip"
				// becomes ".../Roms/NES/123", without the "//" the work path's trailing "/" leaves.
				myGame.setFilePath(file.getParent());
				myGame.setGameid(game.getGameid());
				myGame.setGamename(game.getGamename());
				myGame.setIcon(game.getIcon());
				myGame.setPackage_name(game.getPackage_name());
				myGame.setSize(game.getSize());
				myGame.setPlaytime(System.currentTimeMillis());
				myGame.setIsplay(0);

				// A new MyGameDao is made on each match, using the helper's context.
				MyGameDao myGameDao = new MyGameDao(downloadCheck.gameHelper.context);
				myGameDao.insert(myGame);
				// the screens that follow the downloads (the game's detail) now find it among my games
				downloadCheck.gameHelper.context.getContentResolver().notifyChange(DownloadsContract.CONTENT_URI, null);
				view.setEnabled(true);
			}

		} else {

			// On a mismatch the view is not re-enabled here; if a choice popup is already showing,
			// no new one opens.
			ToastUtils.showResWithDuration(downloadCheck.gameHelper.context, R.string.toast_hasfile_ischange, 0);

			if (downloadCheck.gameHelper.choicePopup == null
					|| !downloadCheck.gameHelper.choicePopup.isShowing()) {

				GameDownloader.openDownloadChoice(downloadCheck.gameHelper, game, view, downFilePath);
			}
		}
	}


}
