/*
 * Runs a game's download, install and launch cycle on top of the downloads content provider, which
 * is queried and updated through the ContentResolver by gameid, and the local MyGameDao of
 * installed games. getGameState derives each game's state from the DAO first and the provider row
 * second, and both start methods enqueue a request only when that state is 16. Installing goes
 * through startInstall, which hands the zip to InstallService, then updateInstallProgress, and
 * then finishInstall, which builds a MyGame and fetches its server info through GameInfoCallback.
 * downloadGame first registers an account when the user is not logged in, then asks the server for
 * download paths; the choice popup is opened through openDownloadChoice.
 */
package com.zenverex.sdk.appstore.request;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jiji.emulator.R;
import com.zenverex.emulator.common.DefaultApplicationContext;
import com.zenverex.emulator.database.MyGameDao;
import com.zenverex.emulator.entity.BaseInfo;
import com.zenverex.emulator.entity.DownFilePath;
import com.zenverex.emulator.entity.Game;
import com.zenverex.emulator.entity.MyGame;
import com.zenverex.emulator.util.ClickHelper;
import com.zenverex.emulator.util.ImageUtils;
import com.zenverex.providers.GameDownloadManager;
import com.zenverex.providers.downloads.DownloadsContract;
import com.zenverex.providers.downloads.InstallService;
import com.zenverex.sdk.account.AccountApi;
import com.zenverex.sdk.account.AccountPrefs;
import com.zenverex.sdk.appstore.AppStoreService;
import com.zenverex.sdk.appstore.node.DldItem;
import com.zenverex.sdk.util.DldConfigStore;
import com.zenverex.sdk.util.Logger;
import com.zenverex.sdk.util.ShareDownloader;
import com.zenverex.sdk.util.StoragePaths;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * Implements AppStoreService over the downloads content provider and MyGameDao, keyed by gameid.
 * The item states 11 to 18 used throughout are the ones getStateImage and getStateText turn into
 * button images and labels.
 */
public class GameDownloader implements AppStoreService{
	
	
	
	/**
	 * Enqueues, pauses, resumes and restarts downloads. It is built over this context's
	 * ContentResolver and package name.
	 */
	private GameDownloadManager downloadProvider;
	
	ArrayList<Game> games = new ArrayList<Game>();
	String captchaRequestUrl = "";
	String captchaVerifyCode = "";
	String captchaFileId = "";
	
	int failureCount = 0;
	
	/**
	 * Record of installed games. A match here makes getGameState report 14, whatever any download
	 * row says.
	 */
	MyGameDao db;
	
	Context context;
	
	/**
	 * Filled lazily from the application context the first time showDownloadChoice runs, then
	 * reused.
	 */
	private BaseInfo baseInfo;
	
	public GameDownloader(Context context) {
		this.context = context;
		downloadProvider = new GameDownloadManager(context.getContentResolver(), context.getPackageName());
		db = new MyGameDao(context);
	}
	
	/**
	 * Returns the _id of the first downloads row whose gameid matches, or -1 when there is no row
	 * or the query returns null. restartDownload, pauseDownload and resumeDownload pass this id
	 * straight to the download manager, so an unknown game reaches it as -1.
	 */
	public int getDownloadId(String gameId)
	{
		Uri uri = DownloadsContract.CONTENT_URI;
		Cursor c = context.getContentResolver().query(uri, null, "gameid = ?", new String[]{gameId}, null);
		int downloadId = -1;
		if(c!=null&&c.getCount()>0){
			c.moveToFirst();
			downloadId = c.getInt(c.getColumnIndexOrThrow("_id"));
			c.close();
		}else if(c!=null){
			c.close();
		}

		return downloadId;
	}
	
	
	/**
	 * MyGameDao is checked before the provider, so an installed game reads 14 even if a download
	 * row with another status remains. A query exception is swallowed and, like a null cursor or
	 * no matching row, gives 16. Example: a row with status 193 gives toItemState(193) = 13.
	 */
	@Override
	public int getGameState(Game game){
		
		int state=-1;
		String gameId = game.getGameid();
		boolean isPlay = db.existsByGameId(gameId);
		if (isPlay) {
			state = 14;
		} else {
			Uri uri = DownloadsContract.CONTENT_URI;
			Cursor c = null;
			try {
				c = context.getContentResolver().query(uri, null, "gameid=?",
						new String[] { gameId }, null);
			} catch (Exception e) {

			}
			
			
			if(c!=null)
			{
				if(c.getCount()>0){
					c.moveToFirst();
					int status = c.getInt(c.getColumnIndexOrThrow("status"));
					c.close();
					state = toItemState(status);
				} else {
					state = 16;
					c.close();
				}
			} else 
				state = 16;
			
		}

		return state;
	}

	/**
	 * Does nothing unless getGameState returns 16, so a request for a game that is already queued,
	 * downloading or installed is ignored. The target folder depends on the emulator short name.
	 * MAME games share Roms/MAME4all/roms and ARCADE games share Roms/ARCADE. Every other type
	 * gets Roms/<emulator>/<gameid> under the work path.
	 */
	public void startDownload(Game game,String url,String source, String extra,String extraTwo,String newGameName ,String gameFileList, View view) {
		
		Logger.info("dltrace", "startDownloadByGameId" + url);
		int gameState = getGameState(game);
		if(gameState==16){//未下载
			Uri mUri = Uri.parse(url);
			
			
			String romsPath;
			// The emulator short name must be non-null, since equals is called on it directly.
			if (game.getEmulatorshortname().equals(
					DldItem.EmulatorType.MAME.name())) {
				romsPath = DldConfigStore.getWorkPath(context) + File.separator
						+ "Roms" + File.separator + "MAME4all"
						+ File.separator + "roms";
			}else if(game.getEmulatorshortname().equals(
					DldItem.EmulatorType.ARCADE.name())){
				romsPath = DldConfigStore.getWorkPath(context) + File.separator
						+ "Roms" + File.separator + game.getEmulatorshortname();
			}else {
				romsPath = DldConfigStore.getWorkPath(context) + File.separator
						+ "Roms" + File.separator + game.getEmulatorshortname() + File.separator
						+ game.getGameid();
			}
			File pathFile = new File(romsPath);
			// mkdirs also creates any missing parent folders of the ROM path.
			if(!pathFile.exists())
				pathFile.mkdirs();
			GameDownloadManager.Request mRequest = new GameDownloadManager.Request(mUri);
			mRequest.setGameId(game.getGameid());//gameid
			mRequest.setGameName(game.getGamename());//gamename
			mRequest.setIcon(game.getIcon());//icon
			mRequest.setPackageName(game.getPackage_name());//packagename
			mRequest.setEmulatorType(game.getEmulatorshortname());//emulatortype
			// The destination is the folder's file: URI, built by File.toURI and passed on as a
			// string.
			mRequest.setDestinationUri(Uri.parse(""+pathFile.toURI()));//fileroot
			// The newGameName argument is the value passed as the file size, so callers must put
			// the size string in that position.
			mRequest.setFileSize(newGameName);//onzipsize
			// gameFileList must be non-null. It is trimmed here, but startDownloadWithTitle passes
			// it as it is.
			mRequest.setFileList(gameFileList.trim());
			mRequest.setSource(source);
			mRequest.setBaiduUrl(extra);
			mRequest.setWeiyunUrl(extraTwo);
			// Only these two share-link sources get ShareDownloader's user agent; no user agent is
			// set here for other sources.
			if("baidu".equals(source)||"weiyun".equals(source)){
				mRequest.setUserAgent(ShareDownloader.userAgent);
			}
			Logger.info("dltrace", "filelist:"+gameFileList);
			downloadProvider.enqueue(mRequest);
			// The triggering view is re-enabled once the request is enqueued. When the state is
			// not 16, the view is left untouched.
			view.setEnabled(true);
		}

	}
	
	/**
	 * Same steps as startDownload, except that it also sets the request title and does not trim
	 * gameFileList. Any change to the folder layout or the request fields has to be made in both
	 * methods.
	 */
	public void startDownloadWithTitle(Game game,String url,String title,String source, String extra,String extraTwo,String newGameName ,String gameFileList, View view) {
		
		Logger.info("dltrace", "startDownloadByGameId" + url);
		int gameState = getGameState(game);
		if(gameState==16){//未下载
			Uri mUri = Uri.parse(url);
			
			
			String romsPath;
			if (game.getEmulatorshortname().equals(
					DldItem.EmulatorType.MAME.name())) {
				romsPath = DldConfigStore.getWorkPath(context) + File.separator
						+ "Roms" + File.separator + "MAME4all"
						+ File.separator + "roms";
			}else if(game.getEmulatorshortname().equals(
					DldItem.EmulatorType.ARCADE.name())){
				romsPath = DldConfigStore.getWorkPath(context) + File.separator
						+ "Roms" + File.separator + game.getEmulatorshortname();
			}else {
				romsPath = DldConfigStore.getWorkPath(context) + File.separator
						+ "Roms" + File.separator + game.getEmulatorshortname() + File.separator
						+ game.getGameid();
			}
			File pathFile = new File(romsPath);
			if(!pathFile.exists())
				pathFile.mkdirs();
			GameDownloadManager.Request mRequest = new GameDownloadManager.Request(mUri);
			mRequest.setGameId(game.getGameid());//gameid
			mRequest.setGameName(game.getGamename());//gamename
			mRequest.setTitle(title);
			mRequest.setIcon(game.getIcon());//icon
			mRequest.setPackageName(game.getPackage_name());//packagename
			mRequest.setEmulatorType(game.getEmulatorshortname());//emulatortype
			mRequest.setDestinationUri(Uri.parse(""+pathFile.toURI()));//fileroot
			mRequest.setFileSize(newGameName);//onzipsize
			mRequest.setFileList(gameFileList);
			mRequest.setSource(source);
			mRequest.setBaiduUrl(extra);
			mRequest.setWeiyunUrl(extraTwo);
			if("baidu".equals(source)||"weiyun".equals(source)){
				mRequest.setUserAgent(ShareDownloader.userAgent);
			}
			Logger.info("dltrace", "filelist:"+gameFileList);
			downloadProvider.enqueue(mRequest);
			view.setEnabled(true);
		}

	}


	/**
	 * Looks up the game's row id through getDownloadId and restarts that download. With no row,
	 * the id passed is -1.
	 */
	@Override
	public void restartDownload(String gameId) {
		int downloadId = getDownloadId(gameId);
		downloadProvider.restartDownload(downloadId);
	}

	/**
	 * Pauses the row found through getDownloadId, logging the id first. The id is -1 when the game
	 * has no row.
	 */
	@Override
	public void pauseDownload(String gameId) {
		int downloadId = getDownloadId(gameId);
		Logger.info("downloadId", "pauseDownloadByGameId" + downloadId);
		downloadProvider.pauseDownload(downloadId);
	}

	/**
	 * Resumes the row found through getDownloadId, passing -1 when the game has no row.
	 */
	@Override
	public void resumeDownload(String gameId) {
		int downloadId = getDownloadId(gameId);
		downloadProvider.resumeDownload(downloadId);
	}

	/**
	 * 获取我的游戏列表
	 */
	@Override
	public ArrayList<MyGame> getMyGames() {
		// Delegates to MyGameDao on every call; nothing is cached here.
		return db.getPlaying();
	}

	/**
	 * 开启安装
	 */
	@Override
	public void startInstall(String gameId) {
		// Reads the download row for gameId and starts InstallService on the archive at
		// Roms/<emulatortype>/<gameId>/<gameId>.zip under the work path. If there is no row or the
		// cursor is null, nothing happens. Android-type rows whose title contains .zip are
		// unpacked to the external storage root; every other case is unpacked into that same Roms
		// folder.
		Uri uri = DownloadsContract.CONTENT_URI;
		Cursor c = context.getContentResolver().query(uri, null, "gameid = ?",
				new String[] { gameId }, null);
		if (c != null) {
			if (c.getCount() > 0) {

				c.moveToFirst();
				String emulatorType = c.getString(c
						.getColumnIndexOrThrow("emulatortype"));
				Long fileSize = c.getLong(c
						.getColumnIndexOrThrow("total_bytes"));
				Long onzipSize = c.getLong(c.getColumnIndexOrThrow("onzipsize"));
				String fileName = c.getString(c.getColumnIndexOrThrow("title"));
				String gameName = c.getString(c.
						getColumnIndexOrThrow("gamename"));
				String path = DldConfigStore
						.getWorkPath(context)
						+ File.separator
						+ "Roms"
						+ File.separator
						+ emulatorType
						+ File.separator + gameId;
				Log.i("FileUtils", path);

				Intent unZipService = new Intent(context, InstallService.class);
				// The type is matched without regard to case. Both emulatortype and title must be
				// non-null in the row.
				if(emulatorType.equalsIgnoreCase("android")&&fileName.contains(".zip")){
					unZipService.putExtra("targetPath", StoragePaths.externalRoot);// 设置目标路径					
				} else {
					unZipService.putExtra("targetPath", path);// 设置目标路径					
				}
				// The source path expects the archive to have been saved as <gameId>.zip inside
				// that folder.
				unZipService.putExtra("sourcePath", path+File.separator +gameId+".zip");//原zip文件路径
				unZipService.putExtra("gameId", gameId);
				unZipService.putExtra("gameName", gameName);
				unZipService.putExtra("fileSize", fileSize);
				unZipService.putExtra("onZipSize", onzipSize);
				context.startService(unZipService);// 启动Service
				c.close();
			}
			c.close();
		}
	}

	/**
	 * Looks up the stored MyGame and hands it to launchGame to launch or install.
	 */
	@Override
	public  void startGame(Game game) {
		// launchGame uses the result without a null check, so the game must already be recorded in
		// MyGameDao.
		String gameId = game.getGameid();
		MyGame mygame = db.findByGameId(gameId);
		launchGame(mygame);
	}


	/**
	 * 启动游戏
	 */
	@Override
	public void launchGame(MyGame game) {
		// Starts the installed package when PackageManager knows it. Otherwise it opens the
		// package installer on an APK. For a record whose file name contains .zip, the APK is
		// expected at <external root>/<gameid>.apk; the external root is where startInstall
		// unpacks Android zip downloads. For any other record, the downloaded file at
		// filePath/fileName is offered.
		System.out.println("-----launcher");
		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo(
					game.getPackage_name(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info == null) {

			if(game.getFileName().contains(".zip")){
				
				String apkPath = StoragePaths.externalRoot+ File.separator
	            +game.getGameid()+".apk";
				Intent intent2 = new Intent(Intent.ACTION_VIEW);
				intent2.putExtra("flag", "1");
				intent2.setDataAndType(Uri.fromFile(new File(apkPath)),
						"application/vnd.android.package-archive");
				// FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be an
				// Activity.
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent2);
			} else {
			String filepath = game.getFilePath() + File.separator + game.getFileName();
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(filepath)),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("flag", "1");
			context.startActivity(intent);	
			}

		} else
			launchPackage(game.getPackage_name());
	}

	/**
	 * Uses the package's launcher intent. A package without one yields null and nothing is
	 * started, and an ActivityNotFoundException is only printed.
	 */
	private void launchPackage(String packageName) {
		try {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(
					packageName);
			if (intent != null) {
				intent.putExtra("flag", "1");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载状态代码转换
	 */

	public static int toItemState(int status) {
		// Maps a provider status to an item state: 190 to 11, 191 and 192 to 12, 193 through 196
		// to 13, 197 to 17, 198 to 18 and 200 to 14. Any other value becomes 15. The assert runs
		// only when assertions are enabled, so an unexpected status is still returned as 15 rather
		// than failing. Example: 195 falls into the 13 group, which getStateText labels
		// download_paused.
		int state;
		switch (status) {
		case 190:
			state = 11;
			break;
		case 191:
		case 192:
			state = 12;
			break;
		case 193:
		case 194:
		case 195:
		case 196:
			state = 13;
			break;
		case 197:
			state = 17;
			break;
		case 198:
			state = 18;
			break;
		case 200:
			state = 14;
			break;
		default:
			assert DownloadsContract.isStatusError(status);
			state = 15;
			break;
		}
		return state;
	}

	/**
	 * 更新包大小
	 */

	@Override
	public void updateInstallProgress(String gameid, Long totalBytes, Long currentBytes) {

		// Writes both byte counts into every row with this gameid and forces status 198.
		// toItemState maps 198 to state 18, which is shown with app_status_installing and
		// status_installing.
		ContentValues values = new ContentValues();
		values.put("current_bytes", currentBytes);
		values.put("total_bytes", totalBytes);
		values.put("status", Integer.valueOf(198));
		context.getContentResolver().update(
				DownloadsContract.CONTENT_URI,
				values,
				"gameid = ?",
				new String[] { gameid });

	}

	/**
	 * Builds a MyGame from the download row, using the folder part of _data as its file path, and
	 * passes it with GameInfoCallback to AppStoreClient.fetchGameInfo; finishing the record is
	 * left to that callback. After that, if the downloaded file still exists, the calling thread
	 * sleeps for ten seconds before deleting it, so this method must not be called on the main
	 * thread.
	 */
	@Override
	public void finishInstall(String gameId, Long fileSize) {
		Uri uri = DownloadsContract.CONTENT_URI;
		Cursor c = context.getContentResolver().query(uri, null, "gameid = ?",
				new String[] { gameId }, null);
		String filePath = "";
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				MyGame game = new MyGame();
				game.setEmulatorType(c.getString(c
						.getColumnIndexOrThrow("emulatortype")));
				game.setDownloadId(c.getLong(c
						.getColumnIndexOrThrow("_id")));
				game.setFileName(c.getString(c
						.getColumnIndexOrThrow("title")));
				filePath = c.getString(c
						.getColumnIndexOrThrow("_data"));				
				// _data must contain a '/'. Otherwise lastIndexOf returns -1 and substring throws.
				game.setFilePath(filePath.substring(0, filePath.lastIndexOf("/")));
				game.setGameid(gameId);
				game.setGamename(c.getString(c.
						getColumnIndexOrThrow("gamename")));
				game.setIcon(c.getString(c
						.getColumnIndexOrThrow("icon")));
				game.setPackage_name(c
						.getString(c
								.getColumnIndexOrThrow("packagename")));
				// The size is stored as the decimal text of fileSize, so a null fileSize becomes
				// "null".
				game.setSize(fileSize+"");
				game.setPlaytime(System.currentTimeMillis());
				game.setIsplay(0);
				AppStoreClient.getInstance(context).fetchGameInfo(gameId, new GameInfoCallback(this, game, gameId));
				c.close();
			}
			c.close();
		}
		File file = new File(filePath);
		if (file.exists()) {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Logger.info("dltrace", "onUnZipFileComplete,file.delete()");
			file.delete();
		}
	}

	/**
	 * Sets every row still at status 198 back to 197 with zero progress, so any game left
	 * installing reads as state 17 again. Like setInstallable and setInstalling, it updates
	 * through DELETED_CONTENT_URI rather than CONTENT_URI.
	 */
	@Override
	public void resetInstalling() {
		
		ContentValues values = new ContentValues();
		values.put("current_bytes", 0);
		values.put("status", 197);
		context.getContentResolver().update(
				DownloadsContract.DELETED_CONTENT_URI,
				values,
				"status = ?",
				new String[] { "198" });
	}

	/**
	 * 获取下载按钮图片
	 */
	@Override
	public int getStateImage(int state) {
		// State 15 and any unknown value have no case, so they keep the downloadable image. States
		// 11 and 12 share the downloading image.
		int stateId = R.drawable.app_status_downloadable;

		switch (state) {
		case 16:
			stateId = R.drawable.app_status_downloadable;
			break;
		case 11:
		case 12:
			stateId = R.drawable.app_status_downloading;
			break;
		case 13:
			stateId = R.drawable.app_status_pause;
			break;
		case 14:
			stateId = R.drawable.app_status_launch;
			break;
		case 17:
			stateId = R.drawable.app_status_installable;
			break;
		case 18:
			stateId = R.drawable.app_status_installing;
			break;
		}
		return stateId;
	}

	/**
	 * 获取下载按钮文字
	 */
	@Override
	public int getStateText(int state) {
		// Unlike getStateImage, each state from 11 to 18 has its own label. Any other value falls
		// back to download_downloadable.
		int STATE_ID = R.string.download_downloadable;

		switch (state) {
		case 16:
			STATE_ID = R.string.download_downloadable;
			break;
		case 11:
			STATE_ID = R.string.download_queued;
			break;
		case 12:
			STATE_ID = R.string.download_running;

			break;
		case 13:
			STATE_ID = R.string.download_paused;

			break;
		case 14:
			STATE_ID = R.string.download_success;
			break;
		case 15:
			STATE_ID = R.string.download_error;
			break;
		case 17:
			STATE_ID = R.string.status_install;
			break;
		case 18:
			STATE_ID = R.string.status_installing;
			break;
		}
		return STATE_ID;
	}

	/**
	 * 获取下载总个数
	 */
	@Override
	public int getDownloadCount() {
		// Locks on this, which serialises it only with getDownloadingCount.
		synchronized (this) {
			// Counts every row visible at CONTENT_URI, whatever its status. A null cursor counts
			// as 0.
			Uri uri = DownloadsContract.CONTENT_URI;
			int totalNum = 0;
			Cursor c = context.getContentResolver().query(uri, null, null, null, null);
			if (c != null) {
				totalNum = c.getCount();
				c.close();
			} else {
				totalNum = 0;
			}
			return totalNum;

		}
	}

	/**
	 * Counts only rows with status 192, which toItemState maps to state 12 (download_running).
	 * Queued rows at 190 are not included.
	 */
	@Override
	public int getDownloadingCount() {
		synchronized (this) {
			Uri uri = DownloadsContract.CONTENT_URI;
			int totalNum = 0;
			Cursor c = context.getContentResolver().query(uri, null,
					"status= ?", new String[] { "192" }, null);
			if (c != null) {
				totalNum = c.getCount();
				c.close();
			} else {
				totalNum = 0;
			}
			return totalNum;

		}
	}

	/**
	 * Pauses each row at status 192 or 190 one at a time through downloadProvider. It then writes
	 * control = 1 to every row, since the update has no selection.
	 */
	@Override
	public void pauseAllDownloads() {
		Uri uri = DownloadsContract.CONTENT_URI;
		Cursor c = context.getContentResolver().query(uri, null,
				"(status = ? OR status = ?)", new String[] { "192", "190" },
				null);
		if (c != null) {
			while (c.moveToNext()) {
				downloadProvider.pauseDownload(c.getInt(c
						.getColumnIndexOrThrow("_id")));
			}
			c.close();
		}
		ContentValues values = new ContentValues();
		values.put("control", 1);
		context.getContentResolver().update(DownloadsContract.CONTENT_URI,
				values, null, null);
	}

	/**
	 * When the user is not logged in, registers a new account with an eight-digit random value as
	 * the second argument, and AccountRegisterCallback carries on with the game and view.
	 * Otherwise it goes straight to downloadWithCredentials. The returned string carries no
	 * result; the outcome arrives through the callbacks.
	 */
	@Override
	public String downloadGame(AccountPrefs prefs, Game game, View view) {
		if (!prefs.isLoggedIn()) {
			AccountApi.getInstance(context).register("",  randomInRange(10000000,99999999), "", "", "", new AccountRegisterCallback(this, game, view));
		}else{
			downloadWithCredentials(prefs, game, view);
		}
		return "";
	}
	
	/**
	 * 检查下载资源
	 * 
	 * @param prefs
	 * @param game
	 * @param view
	 */
	final void downloadWithCredentials(AccountPrefs prefs, Game game, View view){
		// Sends the uid as text together with the stored ticket and the gameid.
		// DownloadCheckCallback gets the server's answer along with the game and view.
		AccountApi.getInstance(context).getDownFilePath(prefs.getUid()+"", prefs.getTicket(), game.getGameid(), new DownloadCheckCallback(this, game, view));
	}
	
	/**
	 * nextInt(max - min) gives 0 to max-min-1, so the result lies in [min, max) and never equals
	 * max; max must be greater than min. With 10000000 and 99999999, every result has eight
	 * digits. A new SecureRandom is created on each call.
	 */
	private String randomInRange(int min,int max) {
        SecureRandom random = new SecureRandom();
        return String.valueOf(random.nextInt(max - min) + min);
    }
	
	// 供下载检查回调打开下载方式选择窗口
	static void openDownloadChoice(GameDownloader downloader, Game game, View view, DownFilePath downFilePath) {
		downloader.showDownloadChoice(game, view, downFilePath);
	}
	
	/**
	 * Builds a full-screen popup from chose_download, stores it in choicePopup and wires its three
	 * choices. The ad image shows the first entry of baseInfo's download list and is hidden when
	 * that list is null or empty. Both share-link buttons are hidden when getCloudurl() is null;
	 * otherwise each is hidden when its own list is null or empty. The plain download button is
	 * never hidden here.
	 */
	private void showDownloadChoice(final Game game,
			final View view, final DownFilePath downFilePath) {

		View choicePopView = View.inflate(context,
				R.layout.chose_download, null);

		// The cast throws unless the application context is a DefaultApplicationContext.
		if(baseInfo==null){
			baseInfo = ((DefaultApplicationContext) context
					.getApplicationContext()).getBaseInfo();
		};
		choicePopup = new PopupWindow(choicePopView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		choicePopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
		choicePopup.setAnimationStyle(R.style.popwin_anim_style);
		// Focus and outside touch are set after the popup is shown, so update() is needed to apply
		// them to the visible window.
		choicePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
		choicePopup.setFocusable(true);
		choicePopup.setOutsideTouchable(true);
		choicePopup.update();
		RelativeLayout baidupanxiazai = ((RelativeLayout) choicePopView
				.findViewById(R.id.baidupanxiazai));
		Button weiyunxiazai = ((Button) choicePopView.findViewById(R.id.weiyunxiazai));
		Button putongxiazai = ((Button) choicePopView.findViewById(R.id.putongxiazai));
		ImageView download_choice_guanggao = ((ImageView) choicePopView.findViewById(R.id.download_choice_guanggao));
		if(baseInfo.getDownload()!=null&&baseInfo.getDownload().size()>0){
			ImageUtils.displayImage(baseInfo.getDownload().get(0).getIcon(),
					download_choice_guanggao, com.CG.WlanGame.R.drawable.default_app_icon);
			download_choice_guanggao
					.setTag(baseInfo.getDownload().get(0));
			download_choice_guanggao
					.setOnClickListener(ClickHelper.createListener(
							download_choice_guanggao, context));		
		} else {
			download_choice_guanggao.setVisibility(View.GONE);
		}
		if(downFilePath.getCloudurl()==null||"".equals(downFilePath.getCloudurl())){
			weiyunxiazai.setVisibility(View.GONE);
			baidupanxiazai.setVisibility(View.GONE);
		} else {
			if(downFilePath.getCloudurl().getBaidu()==null||downFilePath.getCloudurl().getBaidu().size()==0){
				baidupanxiazai.setVisibility(View.GONE);
			}
			if(downFilePath.getCloudurl().getWeiyun()==null||downFilePath.getCloudurl().getWeiyun().size()==0){
				weiyunxiazai.setVisibility(View.GONE);
			}
		}
		


		// Each listener gets this downloader, the trigger view, the game and the download paths.
		// The two share-link listeners also get all three choice views.
		baidupanxiazai.setOnClickListener(new BaiduClickListener(this, baidupanxiazai, weiyunxiazai, putongxiazai, view, game, downFilePath));
		weiyunxiazai.setOnClickListener(new WeiyunClickListener(this, baidupanxiazai, weiyunxiazai, putongxiazai, view, downFilePath, game));
		putongxiazai.setOnClickListener(new PutongClickListener(this, game, downFilePath, view));
		return;
	}

	/**
	 * Package-visible so that other classes in this package can reach the popups. choicePopup is
	 * replaced each time showDownloadChoice runs.
	 */
	PopupWindow choicePopup;
	PopupWindow secondaryPopup;
	
	/**
	 * Callback contract with three outcomes for resolving a download: a captcha challenge with its
	 * request url, verify code, image and file id; a failure; or a resolved file url. Each returns
	 * a String.
	 */
	public interface DownloadSource{

		public String onCaptcha(String requestUrl, String verifyCode, Bitmap captcha, String fileId);
		public String onFailure();
		public String onFileUrl(String url);
		
	}

	/**
	 * Sets this game's rows to status 197, which maps to state 17, with progress reset to zero. It
	 * goes through DELETED_CONTENT_URI, unlike updateInstallProgress.
	 */
	@Override
	public void setInstallable(String gameId) {
		ContentValues values = new ContentValues();
		values.put("current_bytes", 0);
		values.put("status", 197);
		context.getContentResolver().update(
				DownloadsContract.DELETED_CONTENT_URI,
				values,
				"gameid = ?",
				new String[] { gameId });
	}

	/**
	 * Sets this game's rows to status 198, the value updateInstallProgress also writes, with
	 * progress reset to zero and through DELETED_CONTENT_URI.
	 */
	@Override
	public void setInstalling(String gameId) {
		ContentValues values = new ContentValues();
		values.put("current_bytes", 0);
		values.put("status", 198);
		context.getContentResolver().update(
				DownloadsContract.DELETED_CONTENT_URI,
				values,
				"gameid = ?",
				new String[] { gameId });
	}

	
}
