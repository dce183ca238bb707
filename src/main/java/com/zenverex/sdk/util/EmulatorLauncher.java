/*
 * Launches games in emulators and installs or downloads the emulator apps they need. A game record
 * from MyGameDao goes through startGame or startGameFromView, then launchGame or
 * launchGameFromView, which pick the image file and call a per-emulator start method that builds
 * and fires an Intent. The statePath field is shared state: the resume methods set it before
 * starting a game, and the start methods forward it as the "StatePath" extra. A per-emulator
 * keymap goes only into the first launch of each emulator tag, tracked in the "emuconfiged"
 * preference. Emulator installs either copy a bundled APK out of the assets or download it on a
 * worker thread, with progressDialog showing progress.
 */
package com.zenverex.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.happydc.emulator.SettingTabActivity;
import com.jiji.emulator.R;
import com.zenvidex.mame4all.prefs.UserPreferences;
import com.zenverex.emu.afba.OptionAct;
import com.zenverex.emu.utils.EmuKeyUtils;
import com.zenverex.emu.utils.EmuStates;
import com.zenverex.emulator.database.MyGameDao;
import com.zenverex.emulator.entity.Game;
import com.zenverex.emulator.entity.MyGame;
import com.zenverex.emulator.entity.NetStateInfo;
import com.zenverex.emulator.entity.StateAllInfo;
import com.zenverex.emulator.util.KeymapLoader;
import com.zenverex.sdk.appstore.node.DldItem;
import com.zenverex.sdk.appstore.node.NodeAttribute;
import com.zenverex.sdk.appstore.request.AppStoreClient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@SuppressLint("NewApi")
public class EmulatorLauncher {
	
	/**
	 * Fallback MAME4all ROM folder used by extractDefaultRoms when the "PREF_ROMsDIR" preference
	 * is absent; it is built once, when the class loads, from StoragePaths.externalRoot.
	 */
	private static final String defaultRomsDir = new StringBuilder(StoragePaths.externalRoot).append(File.separator).append("ZenveRex").append(File.separator).append("Roms").append(File.separator).append("MAME4all").toString();
	/**
	 * Chooses Context.MODE_MULTI_PROCESS on API levels above 8 and mode 0 on older ones.
	 */
	public static final int sharedPrefsMode = Build.VERSION.SDK_INT>8?Context.MODE_MULTI_PROCESS:0;
	/**
	 * Save-state path to load, set by resumeFromState and resumeFromNetState and read by most
	 * start methods as the "StatePath" extra; it starts empty and keeps its value until the next
	 * resume call replaces it.
	 */
	private String statePath = "";			//存档载入路径;
	MyGameDao gameDao=null;
	/**
	 * Default keymap passed on the first launch of most emulators; the constructor loads it and
	 * may replace it.
	 */
	int[] keymap;
	final Context context;
	/**
	 * Receives bundled emulator APKs in installOrDownloadEmulator through checkAgreement, along
	 * with the package name and the caller's callback.
	 */
	final PrivacyGate emulatorInstaller;
	/**
	 * Created by installOrDownloadEmulator and then updated from the download thread in
	 * downloadEmulator, so installOrDownloadEmulator must run before any download.
	 */
	ProgressDialog progressDialog;
	
	public EmulatorLauncher(Context context) {
		this.context = context;
		
		// The keymap comes from KeymapLoader first; the model check below can still overwrite it.
		keymap = KeymapLoader.loadKeymap(context);
		EmuKeyUtils.autoSetfixedModel(context);
		emulatorInstaller = new PrivacyGate(context);
		if(gameDao==null)
		{
			gameDao = new MyGameDao(context);
		}
		//根据手机型号重新定义手柄按键对应
		if(Build.MODEL.toUpperCase().contains("SHIELD"))
		  keymap =  new int[]{19,20,21,22,102,103,99,97,100,96,106,108,104,105,1,107,0};
	}
	
	public void startRomPreparation() {
		// The ROM directory scan runs on a new plain thread, so this method returns right away and
		// gives no signal when the scan ends.
		Runnable runnable = new RomDirScanner(this); 
		Thread thread = new Thread(runnable); 
		thread.start(); 
	}
	
	/**
	 * Installs the bundled emulator APK for the given type.
	 */
	public void installEmulator(String type) {
		// Each block upper-cases type and compares it with one EmulatorType name; a match whose
		// bundled APK could be extracted sends it to the package installer and returns. If
		// extraction fails, or no type matches, nothing happens and no error is reported.
		if(DldItem.EmulatorType.GBA.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("MyBoy.apk");
			if (emulatorFile != null) {
				installApk(emulatorFile);
				return;
			}
		}
		
		if(DldItem.EmulatorType.GBC.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("GBCoid.apk");
			if (emulatorFile != null) {
				installApk(emulatorFile);
				return;
			}			
		}
		
		if(DldItem.EmulatorType.FC.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("Nesoid.apk");
			if (emulatorFile != null) {
				installApk(emulatorFile);
				return;
			}			
		}
		
		if(DldItem.EmulatorType.SFC.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("SNesoid.apk");
			if (emulatorFile != null) {
				installApk(emulatorFile);
				return;
			}			
		}
		
		if(DldItem.EmulatorType.MD.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("Gensoid.apk");
			if (emulatorFile != null) {
				installApk(emulatorFile);
				return;
			}			
		}
		
		if(DldItem.EmulatorType.NDS.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("nds4droid.apk");
			if (emulatorFile != null) {
				installApk(emulatorFile);
				return;
			}			
		}
		
		if(DldItem.EmulatorType.ARCADE.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("aFBA.apk");
			if (emulatorFile != null) {
				// Arcade also copies the BIOS archives into <workPath>/Roms/ARCADE before the
				// installer opens.
				copyArcadeBios(new StringBuilder(DldConfigStore.getWorkPath(context)).append(File.separator).append("Roms").append(File.separator).append("ARCADE").toString());
				installApk(emulatorFile);
				return;
			}
		}
		
		if(DldItem.EmulatorType.PS.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("ePSXe.apk");
			if (emulatorFile != null) {
				// PS also copies its BIOS file into <workPath>/Roms/PS before the installer opens.
				copyPsBios(new StringBuilder(DldConfigStore.getWorkPath(context)).append(File.separator).append("Roms").append(File.separator).append("PS").toString());
				installApk(emulatorFile);
				return;
			}
		}
		
		if(DldItem.EmulatorType.N64.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("N64.apk");
			if (emulatorFile != null) {
				installApk(emulatorFile);
				return;
			}
		}
		
		if(DldItem.EmulatorType.WSC.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("Wsc.apk");
			if (emulatorFile != null) {
				installApk(emulatorFile);
				return;
			}
		}
		
		if(DldItem.EmulatorType.PSP.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("Psp.apk");
			if (emulatorFile != null) {
				installApk(emulatorFile);
				return;
			}
		}
		
	}
	
	private AppListFetcher appListFetcher;
	/**
	 * Node attributes from the app list, keyed by emulator type; selectedNode is the entry for the
	 * type being downloaded.
	 */
	private HashMap<String, NodeAttribute> nodeMap = new HashMap<String,NodeAttribute>();
	private NodeAttribute selectedNode;
	/**
	 * Content length reported by the server, used as the progress maximum and to check that the
	 * download finished.
	 */
	private int downloadSize;
	/**
	 * Cleared by the Cancel button of progressDialog; the copy loop in downloadEmulator checks it
	 * before each buffer and stops when it is false.
	 */
	protected boolean downloading = true;
	private File downloadFile;
	
	/** downloadEmulator runs on its install thread: its failure toasts go to the main thread. */
	private void toastOnMainThread(final int res) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, context.getString(res), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Downloads one emulator APK into StoragePaths.emulatorsDir under a ".tmp" name and renames it
	 * only once the full size has arrived. It expects progressDialog to exist already, so it is
	 * only valid after installOrDownloadEmulator has set that dialog up.
	 */
	public void downloadEmulator(String type)
	{
		// Reset here so that a Cancel press from an earlier download does not stop this one at
		// once.
		downloading = true;
		File file = null;
		String filePath = "";
	try {
		try {
			appListFetcher=new AppListFetcher(context);
			// The app list is fetched again on every call; selectedNode is looked up with type
			// exactly as given, so the key must match the map's case.
			nodeMap = appListFetcher.fetchAppList();
			selectedNode = nodeMap.get(type);
		} catch (Exception e) {
			// A list-fetch failure closes the dialog and returns before any file is made, so there
			// is nothing to delete.
			progressDialog.dismiss();
			progressDialog.setProgress(0);
			toastOnMainThread(R.string.updateinfo_error);
			e.printStackTrace();
			return;
		}
		
		// The node's remark is used as the download URL; only the connect timeout is set, at 5000
		// ms.
		HttpURLConnection connection = (HttpURLConnection) new URL(selectedNode.getRemark()).openConnection();
		connection.setDoInput(true);
		connection.setRequestMethod("GET");
		connection.setConnectTimeout(5000);
		
		file = new File(StoragePaths.emulatorsDir);
		
		if(!file.exists())
		{
			file.mkdirs();
		}
		
		// Unlike the EmulatorType checks elsewhere, type is compared here exactly as given,
		// without upper-casing, and picks the temporary file name, such as "MyBoy.apk.tmp" for
		// "GBA".
		if("GBA".equals(type))
		{
			filePath =  StoragePaths.emulatorsDir + "MyBoy.apk" + ".tmp";
		}
		else if ("GBC".equals(type))
		{
			filePath =  StoragePaths.emulatorsDir + "GBCoid.apk" + ".tmp";
		}
		else if ("FC".equals(type))
		{
			filePath =  StoragePaths.emulatorsDir + "Nesoid.apk" + ".tmp";
		}
		else if ("SFC".equals(type))
		{
			filePath =  StoragePaths.emulatorsDir + "SNesoid.apk" + ".tmp";
		}
		else if ("MD".equals(type))
		{
			filePath =  StoragePaths.emulatorsDir + "Gensoid.apk" + ".tmp";
		}
		else if ("PS".equals(type))
		{
			filePath =  StoragePaths.emulatorsDir + "ePSXe.apk" + ".tmp";
		}
		else if ("NDS".equals(type))
		{
			filePath =  StoragePaths.emulatorsDir + "nds4droid.apk" + ".tmp";
		}
		else if ("ARCADE".equals(type))
		{
			filePath =  StoragePaths.emulatorsDir + "aFBA.apk" + ".tmp";
		}
		else if ("N64".equals(type))
		{
			filePath =  StoragePaths.emulatorsDir + "N64.apk" + ".tmp";
		}
		else if ("WSC".equals(type))
		{
			filePath =  StoragePaths.emulatorsDir + "Wsc.apk" + ".tmp";
		}
		else if ("PSP".equals(type))
		{
			filePath =  StoragePaths.emulatorsDir + "Psp.apk" + ".tmp";
		}
		
		 // getContentLength gives -1 when the server sends no length; the size check after the try
		 // block then never matches, so the file keeps its ".tmp" name.
		 downloadSize = connection.getContentLength();
		progressDialog.setMax(downloadSize);
		
		InputStream is = connection.getInputStream();
		
		
		downloadFile = new File(filePath);
		FileOutputStream fos = new FileOutputStream(downloadFile);
		
		byte[] buffer = new byte[1024];
		
		int readCount = 0; // 每次读取的字节数
        int totalCount = 0; // 已下载的字节数

        // The stream is read in 1024-byte chunks, and each chunk updates the dialog with the
        // running total. A Cancel ends the loop early, leaving a partial file that fails the size
        // check below.
        while ((readCount = is.read(buffer)) != -1 && downloading) {

            fos.write(buffer, 0, readCount); // 向文件写入字节

            totalCount += readCount;

            progressDialog.setProgress(totalCount);
            
        }
        fos.flush(); // 清空缓冲区
        fos.close(); // 关闭文件输出流
        is.close(); // 关闭文件输入流
        // The dialog is reset and closed on both normal end and cancel, before the size check
        // decides whether to rename.
        progressDialog.setProgress(0);
        progressDialog.dismiss();
	}
	
	catch (Exception e) {
		// Any I/O or network failure after the list fetch deletes the partial ".tmp" file, shows
		// the failure toast on the main thread, and returns without renaming.
		progressDialog.setProgress(0);
		progressDialog.dismiss();
		toastOnMainThread(R.string.status_download_fail);
		file = new File(filePath);
		Logger.info("file", filePath);
		if(file.exists())
		{
			file.delete();
		}
		
		e.printStackTrace();
		return;
	}
		
		// a complete download drops the ".tmp" suffix
		if(downloadFile.length() == downloadSize)
		{
			String fileTmpName = downloadFile.getName();
			// The name is cut at its last dot, so "Psp.apk.tmp" becomes "Psp.apk" in the same
			// folder; extractAssetApk then finds it there as an existing file.
			File destinfile = new File(downloadFile.getParent() + File.separator + fileTmpName.substring(0, fileTmpName.lastIndexOf(".")));
			downloadFile.renameTo(destinfile);
		}
	}
	
	/**
	 * Sets up a fresh progress dialog, then handles the matching type block. If the APK is bundled
	 * in the assets it goes to emulatorInstaller.checkAgreement with that emulator's package name;
	 * if not, the APK is fetched on a per-type install thread, but only when the network is
	 * connected.
	 */
	public void installOrDownloadEmulator(String type, PrivacyGate.ResultCallback cb) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置样式 
  		progressDialog.setTitle(new StringBuilder(type).append(" ").append(context.getString(R.string.dialog_title_emulator_downloading)).toString());
 		progressDialog.setCancelable(false);
 		// Cancel only clears downloading; the download thread notices on its next chunk, and the
 		// dialog closes itself from that thread.
 		progressDialog.setButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int i) {
	          downloading = false;
	          Toast.makeText(context, context.getString(R.string.canceled), Toast.LENGTH_SHORT).show();
	        }
		});
		
		if(DldItem.EmulatorType.GBA.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("MyBoy.apk");
			if (emulatorFile != null) {
				// A successful extraction skips the network entirely, so a bundled APK is always
				// preferred to a download.
				emulatorInstaller.checkAgreement(emulatorFile.getAbsolutePath(), "com.fastemulator.gba", cb);
			} else {
				// With no connection the user gets a toast and no thread starts; the dialog set up
				// above is never shown.
				if (!new NetworkMonitor(context).isConnected()) {
					Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				} else {
					// The dialog is shown on the calling thread before the worker starts, so the
					// worker's progress updates go to a visible dialog.
					progressDialog.show();
					new GbaInstallThread(this, type, cb).start();
				}
			}
		}
		
		if(DldItem.EmulatorType.GBC.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("GBCoid.apk");
			if (emulatorFile != null) {
				emulatorInstaller.checkAgreement(emulatorFile.getAbsolutePath(), "com.zenverex.emu.GBCoid", cb);
			} else {
				if (!new NetworkMonitor(context).isConnected()) {
					Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				} else {
					progressDialog.show();
					new GbcInstallThread(this, type, cb).start();
				}
			}
		}
		
		if(DldItem.EmulatorType.FC.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("Nesoid.apk");
			if (emulatorFile != null) {
				emulatorInstaller.checkAgreement(emulatorFile.getAbsolutePath(), "com.zenverex.emu.Nesoid", cb);
			} else {
				if (!new NetworkMonitor(context).isConnected()) {
					Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				} else {
					progressDialog.show();
					new NesInstallThread(this, type, cb).start();
				}
			}
		}
		
		if(DldItem.EmulatorType.SFC.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("SNesoid.apk");
			if (emulatorFile != null) {
				emulatorInstaller.checkAgreement(emulatorFile.getAbsolutePath(), "com.zenverex.emu.SNesoid", cb);
			} else {
				if (!new NetworkMonitor(context).isConnected()) {
					Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				} else {
					progressDialog.show();
					new SnesInstallThread(this, type, cb).start();
				}
			}
		}
		
		if(DldItem.EmulatorType.MD.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("Gensoid.apk");
			if (emulatorFile != null) {
				emulatorInstaller.checkAgreement(emulatorFile.getAbsolutePath(), "com.androidemu.gens", cb);
			} else {
				if (!new NetworkMonitor(context).isConnected()) {
					Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				} else {
					progressDialog.show();
					new GensInstallThread(this, type, cb).start();
				}
			}
		}
		
		if(DldItem.EmulatorType.NDS.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("nds4droid.apk");
			if (emulatorFile != null) {
				emulatorInstaller.checkAgreement(emulatorFile.getAbsolutePath(), "com.zenverex.emu.ds4droid", cb);
			} else {
				if (!new NetworkMonitor(context).isConnected()) {
					Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				} else {
					progressDialog.show();
					new DsInstallThread(this, type, cb).start();
				}
			}
		}
		
		if(DldItem.EmulatorType.ARCADE.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("aFBA.apk");
			if (emulatorFile != null) {
				// As in installEmulator, arcade BIOS archives are copied before the agreement
				// check; on the download path they are not copied here.
				copyArcadeBios(new StringBuilder(DldConfigStore.getWorkPath(context)).append(File.separator).append("Roms").append(File.separator).append("ARCADE").toString());
				emulatorInstaller.checkAgreement(emulatorFile.getAbsolutePath(), "com.zenverex.emu.afba", cb);
			} else {
				if (!new NetworkMonitor(context).isConnected()) {
					Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				} else {
					progressDialog.show();
					new FbaInstallThread(this, type, cb).start();
				}
			}
		}
		
		if(DldItem.EmulatorType.PS.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("ePSXe.apk");
			if (emulatorFile != null) {
				copyPsBios(new StringBuilder(DldConfigStore.getWorkPath(context)).append(File.separator).append("Roms").append(File.separator).append("PS").toString());
				emulatorInstaller.checkAgreement(emulatorFile.getAbsolutePath(), "com.zenverex.emu.ePSXe", cb);
			} else {
				if (!new NetworkMonitor(context).isConnected()) {
					Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				} else {
					progressDialog.show();
					new EpsxeInstallThread(this, type, cb).start();
				}
			}
		}
		if(DldItem.EmulatorType.N64.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("N64.apk");
			if (emulatorFile != null) {
				emulatorInstaller.checkAgreement(emulatorFile.getAbsolutePath(), "com.zenverex.emu.n64", cb);
			} else {
				if (!new NetworkMonitor(context).isConnected()) {
					Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				} else {
					progressDialog.show();
					new N64InstallThread(this, type, cb).start();
				}
			}
		}
		if(DldItem.EmulatorType.WSC.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("Wsc.apk");
			if (emulatorFile != null) {
				emulatorInstaller.checkAgreement(emulatorFile.getAbsolutePath(), "com.zenverex.emu.wsc", cb);
			} else {
				if (!new NetworkMonitor(context).isConnected()) {
					Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				} else {
					progressDialog.show();
					new WscInstallThread(this, type, cb).start();
				}
			}
		}
		if(DldItem.EmulatorType.PSP.toString().equals(type.toUpperCase())) {
			File emulatorFile = extractAssetApk("Psp.apk");
			if (emulatorFile != null) {
				emulatorInstaller.checkAgreement(emulatorFile.getAbsolutePath(), "com.zenverex.emu.psp", cb);
			} else {
				if (!new NetworkMonitor(context).isConnected()) {
					Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				} else {
					progressDialog.show();
					new PspInstallThread(this, type, cb).start();
				}
			}
		}
	}
	
	/**
	 * check whether emulator is installed on your device.
	 * only PS and NDS are looked up as installed packages.
	 */
	public boolean isEmulatorInstalled(String type) {
		// Answers from the type alone for most emulators, and asks the package manager only for PS
		// and NDS. A type that matches none of the lists returns false.
		if (DldItem.EmulatorType.GBA.toString().equals(type.toUpperCase())
				||DldItem.EmulatorType.GBC.toString().equals(type.toUpperCase())
				||DldItem.EmulatorType.FC.toString().equals(type.toUpperCase())
				||DldItem.EmulatorType.SFC.toString().equals(type.toUpperCase())
				||DldItem.EmulatorType.MD.toString().equals(type.toUpperCase())) {
			return true;
		}
		
		if(DldItem.EmulatorType.PS.toString().equals(type.toUpperCase())) {
			// Installed means the package manager can return ApplicationInfo for this package;
			// getAppInfo returns null when it is missing.
			return getAppInfo("com.zenverex.emu.ePSXe") != null;
		}
		
		if(DldItem.EmulatorType.NDS.toString().equals(type.toUpperCase())) {
			return getAppInfo("com.zenverex.emu.ds4droid") != null;
		}
		
		if(DldItem.EmulatorType.ARCADE.toString().equals(type.toUpperCase())
				||DldItem.EmulatorType.MAME.toString().equals(type.toUpperCase())
				||DldItem.EmulatorType.DC.toString().equals(type.toUpperCase())
				||DldItem.EmulatorType.N64.toString().equals(type.toUpperCase())
				||DldItem.EmulatorType.WSC.toString().equals(type.toUpperCase())
				||DldItem.EmulatorType.PSP.toString().equals(type.toUpperCase())
				||DldItem.EmulatorType.ONS.toString().equals(type.toUpperCase())
				) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * open emulator settings activity for emulator configuration
	 * throws EmulatorNotInstalledException if the settings activity is not found
	 */
	public void openEmulatorSettings(String type) throws EmulatorNotInstalledException {		
		// Each matching block sets the Intent's target. MAME, DC and ARCADE open activities of
		// this app and return at once, MAME and DC casting context to Activity so that the caller
		// can receive the result with request code 1. Blocks that only set a class fall through to
		// the shared ACTION_VIEW launch at the end.
		try {
			Intent intent = new Intent();
			
			if(DldItem.EmulatorType.GBA.toString().equals(type.toUpperCase())) {
				intent.setClassName("com.fastemulator.gba", "com.fastemulator.gba.settings.EmulatorSettings");
			}
			
			if(DldItem.EmulatorType.GBC.toString().equals(type.toUpperCase())) {
				intent.setClassName("com.zenverex.emu.GBCoid", "com.androidemu.gbc.EmulatorSettings");
			}
			
			if(DldItem.EmulatorType.MD.toString().equals(type.toUpperCase())) {
				intent.setClassName("com.androidemu.gens", "com.androidemu.gens.EmulatorSettings");
			}	
			
			if(DldItem.EmulatorType.FC.toString().equals(type.toUpperCase())) {
				intent.setClassName("com.zenverex.emu.Nesoid", "com.androidemu.nes.EmulatorSettings");
			}
			
			if(DldItem.EmulatorType.SFC.toString().equals(type.toUpperCase())) {
				intent.setClassName("com.zenverex.emu.SNesoid", "com.androidemu.snes.EmulatorSettings");
			}
			
			if(DldItem.EmulatorType.MAME.toString().equals(type.toUpperCase())) {
				// This cast needs context to be an Activity; any other Context throws
				// ClassCastException, which the catch below does not handle.
				intent.setClass(context, UserPreferences.class);
				((Activity) context).startActivityForResult(intent, 1);
				return;
			}
			
			if(DldItem.EmulatorType.DC.toString().equals(type.toUpperCase())) {
				intent.setClass(context, SettingTabActivity.class);
				((Activity) context).startActivityForResult(intent, 1);
				return;
			}
			
			if(DldItem.EmulatorType.NDS.toString().equals(type.toUpperCase())) {
				intent.setClassName("com.zenverex.emu.ds4droid", "com.zenverex.emu.ds4droid.Settings");
			}
			
			if(DldItem.EmulatorType.PS.toString().equals(type.toUpperCase())) {
				intent.setClassName("com.zenverex.emu.ePSXe", "com.epsxe.ePSXe.ePSXePreferences");
			}
			
			if(DldItem.EmulatorType.ARCADE.toString().equals(type.toUpperCase())) {
				intent.setClass(context, OptionAct.class);
				context.startActivity(intent);
				return;
			}
			if(DldItem.EmulatorType.N64.toString().equals(type.toUpperCase())) {
				intent.putExtra("config", true);
				// N64 and WSC name classes in this app's own package, and N64 also gets
				// "config"=true.
				intent.setClassName(context, "com.zenverex.emu.n64.Settings");
			}
			if(DldItem.EmulatorType.WSC.toString().equals(type.toUpperCase())) {
				intent.setClassName(context, "com.zenverex.emu.wsc.Prefs");
			}
			// PSP returns without starting any activity and without throwing.
			if(DldItem.EmulatorType.PSP.toString().equals(type.toUpperCase())) {
				return;
			}
			
			intent.setAction(Intent.ACTION_VIEW);
			// NEW_TASK lets a non-Activity context start these activities, most of which are in
			// other packages.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(intent);
		} catch(ActivityNotFoundException e) {
			// Only a missing activity turns into EmulatorNotInstalledException; other runtime
			// exceptions pass through unchanged.
			throw new EmulatorNotInstalledException("Emulator is not install");
		}
	}
	
	/**
	 * Each keymap array has 17 entries: 14 key codes, then the virtual-pad flag at index 14 and
	 * two zeros. Primary arrays are sent when isUsbGamepadConnected finds the named USB joystick;
	 * Secondary arrays use the standard gamepad button codes otherwise.
	 */
	final static public int[] ndsKeymapPrimary = {
		KeyEvent.KEYCODE_DPAD_UP, 
		KeyEvent.KEYCODE_DPAD_DOWN, 
		KeyEvent.KEYCODE_DPAD_LEFT, 
		KeyEvent.KEYCODE_DPAD_RIGHT, 
		KeyEvent.KEYCODE_BUTTON_5, 
		KeyEvent.KEYCODE_BUTTON_6, 
		KeyEvent.KEYCODE_BUTTON_1, 
		KeyEvent.KEYCODE_BUTTON_3, 
		KeyEvent.KEYCODE_BUTTON_4, 
		KeyEvent.KEYCODE_BUTTON_2, 
		KeyEvent.KEYCODE_BUTTON_9, 
		KeyEvent.KEYCODE_BUTTON_10, 
		KeyEvent.KEYCODE_BUTTON_7, 
		KeyEvent.KEYCODE_BUTTON_8, 
		1, // virtual pad flag
		0,
		0,
	};
	
	final static public int[] ndsKeymapSecondary = {
		KeyEvent.KEYCODE_DPAD_UP, 
		KeyEvent.KEYCODE_DPAD_DOWN, 
		KeyEvent.KEYCODE_DPAD_LEFT, 
		KeyEvent.KEYCODE_DPAD_RIGHT, 
		KeyEvent.KEYCODE_BUTTON_L1, 
		KeyEvent.KEYCODE_BUTTON_R1, 
		KeyEvent.KEYCODE_BUTTON_Y, 
		KeyEvent.KEYCODE_BUTTON_A, 
		KeyEvent.KEYCODE_BUTTON_X, 
		KeyEvent.KEYCODE_BUTTON_B, 
		KeyEvent.KEYCODE_BUTTON_SELECT, 
		KeyEvent.KEYCODE_BUTTON_START, 
		KeyEvent.KEYCODE_BUTTON_L2, 
		KeyEvent.KEYCODE_BUTTON_R2, 
		1, // virtual pad flag
		0,
		0,
	};
	
	/**
	 * The single GBA keymap is sent by both startGba and startGbaBase, whether or not a gamepad is
	 * connected.
	 */
	final static public int[] gbaKeymap = {
		KeyEvent.KEYCODE_DPAD_UP, 
		KeyEvent.KEYCODE_DPAD_DOWN, 
		KeyEvent.KEYCODE_DPAD_LEFT, 
		KeyEvent.KEYCODE_DPAD_RIGHT, 
		KeyEvent.KEYCODE_BUTTON_4, 
		KeyEvent.KEYCODE_BUTTON_1, 
		KeyEvent.KEYCODE_BUTTON_8, 
		KeyEvent.KEYCODE_BUTTON_3, 
		KeyEvent.KEYCODE_BUTTON_7, 
		KeyEvent.KEYCODE_BUTTON_2, 
		KeyEvent.KEYCODE_BUTTON_9, 
		KeyEvent.KEYCODE_BUTTON_10, 
		KeyEvent.KEYCODE_BUTTON_5, 
		KeyEvent.KEYCODE_BUTTON_6, 
		1, // virtual pad flag
		0,
		0,
	};	
	
	/**
	 * The first four N64 entries are negative values, not KeyEvent codes, while the other
	 * positions follow the same layout as the other keymaps.
	 */
	final static public int[] n64KeymapPrimary = {
		-34,
		-33, 
		-32, 
		-31, 
		KeyEvent.KEYCODE_BUTTON_9,
		KeyEvent.KEYCODE_BUTTON_6, 
		KeyEvent.KEYCODE_BUTTON_1, 
		KeyEvent.KEYCODE_BUTTON_4, 
		KeyEvent.KEYCODE_BUTTON_2,
		KeyEvent.KEYCODE_BUTTON_3, 
		KeyEvent.KEYCODE_BUTTON_5, 
		KeyEvent.KEYCODE_BUTTON_10, 
		KeyEvent.KEYCODE_BUTTON_7, 
		KeyEvent.KEYCODE_BUTTON_8,
		1, // virtual pad flag
		0,
		0,
	};
	
	final static public int[] n64KeymapSecondary  = {
		-34,
		-33, 
		-32, 
		-31, 
		KeyEvent.KEYCODE_BUTTON_SELECT,
		KeyEvent.KEYCODE_BUTTON_R1, 
		KeyEvent.KEYCODE_BUTTON_Y, 
		KeyEvent.KEYCODE_BUTTON_X, 
		KeyEvent.KEYCODE_BUTTON_B,
		KeyEvent.KEYCODE_BUTTON_A, 
		KeyEvent.KEYCODE_BUTTON_L1, 
		KeyEvent.KEYCODE_BUTTON_START, 
		KeyEvent.KEYCODE_BUTTON_L2, 
		KeyEvent.KEYCODE_BUTTON_R2,
		1, // virtual pad flag
		0,
		0,
	};
	
	/**
	 * Its entries are the same, in the same order, as ndsKeymapPrimary; the two Secondary arrays
	 * also match each other.
	 */
	final static public int[] psKeymapPrimary = {
		KeyEvent.KEYCODE_DPAD_UP, 
		KeyEvent.KEYCODE_DPAD_DOWN, 
		KeyEvent.KEYCODE_DPAD_LEFT, 
		KeyEvent.KEYCODE_DPAD_RIGHT, 
		KeyEvent.KEYCODE_BUTTON_5, 
		KeyEvent.KEYCODE_BUTTON_6, 
		KeyEvent.KEYCODE_BUTTON_1, 
		KeyEvent.KEYCODE_BUTTON_3, 
		KeyEvent.KEYCODE_BUTTON_4, 
		KeyEvent.KEYCODE_BUTTON_2, 
		KeyEvent.KEYCODE_BUTTON_9, 
		KeyEvent.KEYCODE_BUTTON_10, 
		KeyEvent.KEYCODE_BUTTON_7, 
		KeyEvent.KEYCODE_BUTTON_8, 
		1, // virtual pad flag
		0,
		0,
	};
	
	final static public int[] psKeymapSecondary = {
		KeyEvent.KEYCODE_DPAD_UP, 
		KeyEvent.KEYCODE_DPAD_DOWN, 
		KeyEvent.KEYCODE_DPAD_LEFT, 
		KeyEvent.KEYCODE_DPAD_RIGHT, 
		KeyEvent.KEYCODE_BUTTON_L1, 
		KeyEvent.KEYCODE_BUTTON_R1, 
		KeyEvent.KEYCODE_BUTTON_Y, 
		KeyEvent.KEYCODE_BUTTON_A, 
		KeyEvent.KEYCODE_BUTTON_X, 
		KeyEvent.KEYCODE_BUTTON_B, 
		KeyEvent.KEYCODE_BUTTON_SELECT, 
		KeyEvent.KEYCODE_BUTTON_START, 
		KeyEvent.KEYCODE_BUTTON_L2, 
		KeyEvent.KEYCODE_BUTTON_R2, 
		1, // virtual pad flag
		0,
		0,
	};
	
	/**
	 * Starts this app's arcade activity with the ROM path as data and "flag"="1". Unlike most
	 * start methods it adds no NEW_TASK flag, and it catches every exception, so a failed launch
	 * leaves only a stack trace.
	 */
	public void startArcade(String filepath){
		try{
			Intent intent = new Intent(context, com.zenverex.emu.afba.Main.class);			
			File file = new File(filepath);
			file.getName().substring(0,file.getName().lastIndexOf('.'));			
			Logger.info( "gamePath=========1",file.getParent());
			Logger.info( "state_trace","StatePath" + statePath);
			// Forwards any pending save state; an empty string means no state to load.
			intent.putExtra("StatePath", statePath);
			intent.setAction(Intent.ACTION_VIEW);			
			intent.putExtra("flag", "1");
			intent.setData(Uri.parse(filepath));
			// isEmuConfigured and markEmuConfigured together make the keymap extra one-time per
			// tag: once "ARCADE" is recorded, later launches get no keymap until
			// resetEmulatorConfig clears the record.
			if(!isEmuConfigured(context, "ARCADE")) {
				intent.putExtra("keymap", keymap);
				markEmuConfigured(context, "ARCADE");
			}
			context.startActivity(intent);	
		}
		catch(Exception error)
		{
			error.printStackTrace();
		}
		
	}
	
	/**
	 * Starts the separately installed GBA app by package and class; failure to find it shows the
	 * not-installed toast instead of throwing.
	 */
	public void startGba(String filepath) {
		try{
			Intent intent = new Intent();
			intent.setClassName("com.fastemulator.gba", "com.fastemulator.gba.EmulatorActivity");
			intent.setAction(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(filepath));
			
			if(!isEmuConfigured(context, "GBA")) {
				intent.putExtra("keymap", gbaKeymap);
				markEmuConfigured(context, "GBA");
			}
			
			context.startActivity(intent);
		}catch(Exception e){
			Toast.makeText(context, R.string.emulator_not_installed_tips, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Starts the in-app GBA activity; the ROM goes as the "RomPath" extra rather than as Intent
	 * data, and "EmuType" names the console for the shared base activity.
	 */
	public void startGbaBase(String filepath) {
		
		Intent intent = new Intent();
		intent.setClassName(context, "com.syvefen.GbaBaseActivity");
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra("EmuType", "GBA");
		intent.putExtra("RomPath", filepath);
		intent.putExtra("StatePath", statePath);
		if(!isEmuConfigured(context, "GBA")) {
			intent.putExtra("keymap", gbaKeymap);
			markEmuConfigured(context, "GBA");
		}
		
		context.startActivity(intent);
		
	}
	
	/**
	 * Starts the separately installed GBC app; unlike startGba it catches nothing, so a missing
	 * package throws ActivityNotFoundException to the caller.
	 */
	public void startGbc(String filepath ) {
		
		Intent intent = new Intent();
		intent.setClassName("com.zenverex.emu.GBCoid", "com.androidemu.gbc.EmulatorActivity");
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(filepath));
		intent.putExtra("keymap", keymap);
		
		if(!isEmuConfigured(context, "GBC")) {
			intent.putExtra("keymap", keymap);
			markEmuConfigured(context, "GBC");
		}
		
		context.startActivity(intent);
		
	}
	
	public void startGbcBase(String filepath) {
		
		Intent intent = new Intent();
		intent.setClassName(context, "com.syvefen.GbcBaseActivity");
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra("EmuType", "GBC");
		intent.putExtra("RomPath", filepath);
		intent.putExtra("StatePath", statePath);
		
		if(!isEmuConfigured(context, "GBC")) {
			intent.putExtra("keymap", keymap);
			markEmuConfigured(context, "GBC");
		}
		
		context.startActivity(intent);
		
	}
	
	/**
	 * Starts the separately installed NES app with the ROM as data; no save state is passed.
	 */
	public void startNes(String filepath ) {
		
		Intent intent = new Intent();
		intent.setClassName("com.zenverex.emu.Nesoid", "com.androidemu.nes.EmulatorActivity");
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(filepath));
		
		if(!isEmuConfigured(context, "FC")) {
			intent.putExtra("keymap", keymap);
			markEmuConfigured(context, "FC");
		}
		
		context.startActivity(intent);
		
	}
	
	/**
	 * In-app NES launch; the preference tag is "FC", the same one startNes uses, so either launch
	 * marks the keymap as sent for both.
	 */
	public void startNesBase(String filepath) {
		
		Intent intent = new Intent();
		intent.setClassName(context, "com.syvefen.NesBaseActivity");
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra("EmuType", "FC");
		intent.putExtra("RomPath", filepath);
		intent.putExtra("StatePath", statePath);
		
		if(!isEmuConfigured(context, "FC")) {
			intent.putExtra("keymap", keymap);
			markEmuConfigured(context, "FC");
		}
		
		context.startActivity(intent);
		
	}
	
	/**
	 * Passes MAME4all the directory above the last "roms" in the path. For example
	 * "/sd/MAME4all/roms/pac.zip" gives index 13 and filePath "/sd/MAME4all/". A path without
	 * "roms" only shows a toast.
	 */
	public void startMame(String filepath ,String fileName) {
		
		Logger.info( "filepath", filepath);
		Logger.info( "fileName", fileName);
		
		Intent intent = new Intent();
		int index = filepath.lastIndexOf("roms");
		if(index == -1)
			ToastUtils.show(context,filepath + context.getString(R.string.file_not_exist));
		else
		{
        intent.putExtra("filePath",filepath.substring(0, index));
		intent.putExtra("MAME",fileName);
		intent.setClassName(context, "com.zenvidex.mame4all.MAME4all");
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(filepath));
		
		if(!isEmuConfigured(context, "MAME")) {
			intent.putExtra("keymap", keymap);
			markEmuConfigured(context, "MAME");
		}
		
		context.startActivity(intent);
		}	
	}
	
	/**
	 * A null path, which findDreamcastImage returns when nothing is found, shows a toast, with
	 * "null" at the front of the message, instead of launching.
	 */
	public void startDreamcast(String filepath) {
	
		if(filepath == null)
		{
			ToastUtils.show(context,filepath + context.getString(R.string.file_not_exist));
		}
		else
		{
		// The Dreamcast activity is a class of this app, addressed directly by Class.
		Intent intent = new Intent(context, com.happydc.emulator.MainActivity.class);
		
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(filepath));
		
		if(!isEmuConfigured(context, "DC")) {
			intent.putExtra("keymap", keymap);
			markEmuConfigured(context, "DC");
		}
		
		context.startActivity(intent);
		}	
		
	}
	
	/**
	 * Starts the separately installed Genesis app by package and activity class, with the ROM as
	 * data.
	 */
	public void startGenesis(String filepath ) {
		
		Intent intent = new Intent();
		intent.setClassName("com.androidemu.gens", "com.androidemu.gens.EmulatorActivity");
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(filepath));
		
		if(!isEmuConfigured(context, "MD")) {
			intent.putExtra("keymap", keymap);
			markEmuConfigured(context, "MD");
		}
		
		context.startActivity(intent);
		
	}
	
	/**
	 * In-app Genesis launch; it shares the "MD" tag with startGenesis.
	 */
	public void startGenesisBase(String filepath) {
		
		Intent intent = new Intent();
		intent.setClassName(context, "com.syvefen.MdBaseActivity");
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra("EmuType", "MD");
		intent.putExtra("RomPath", filepath);
		intent.putExtra("StatePath", statePath);
		
		if(!isEmuConfigured(context, "MD")) {
			intent.putExtra("keymap", keymap);
			markEmuConfigured(context, "MD");
		}
		
		context.startActivity(intent);
		
	}
	
	/**
	 * N64 runs in this app's package. Its first-launch keymap is chosen by gamepad presence, and
	 * it also carries any pending save state.
	 */
	public void startN64(String filepath ) {
		
		Intent intent = new Intent();
		intent.setClassName(context, "com.zenverex.emu.n64.Main");
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(filepath));
		intent.putExtra("StatePath", statePath);
		if(!isEmuConfigured(context, "N64")) {
			int[] keys = isUsbGamepadConnected() ? n64KeymapPrimary : n64KeymapSecondary;
			intent.putExtra("keymap", keys);
			markEmuConfigured(context, "N64");
		}
		
		context.startActivity(intent);
		
	}
	
	/**
	 * Starts the separately installed SNES app by package and activity class; no save state is
	 * passed.
	 */
	public void startSnes(String filepath) {
		
		Intent intent = new Intent();
		intent.setClassName("com.zenverex.emu.SNesoid", "com.androidemu.snes.EmulatorActivity");
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(filepath));
		
		if(!isEmuConfigured(context, "SFC")) {
			intent.putExtra("keymap", keymap);
			markEmuConfigured(context, "SFC");
		}
		
		context.startActivity(intent);
		
	}
	
	/**
	 * In-app SNES launch with the ROM path and any pending state as extras.
	 */
	public void startSnesBase(String filepath) {
		
		Intent intent = new Intent();
		intent.setClassName(context, "com.syvefen.SnesBaseActivity");
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra("EmuType", "SFC");
		intent.putExtra("RomPath", filepath);
		intent.putExtra("StatePath", statePath);
		
		if(!isEmuConfigured(context, "SFC")) {
			intent.putExtra("keymap", keymap);
			markEmuConfigured(context, "SFC");
		}
		
		context.startActivity(intent);
		
	}
	
	/**
	 * Starts the ePSXe activity of the PS emulator package. gameDir and imagePath are passed as
	 * the ISO path and name, and the launch mode depends on whether statePath holds a state to
	 * load.
	 */
	public void startPsx(String imagePath, String gameDir) {
		Intent intent = new Intent();
		int[] devices = InputDevice.getDeviceIds(); 
        for (int i = 0; i < devices.length; i++) { 
			//非实物手柄为 virtual
        	InputDevice device = InputDevice.getDevice(devices[i]); 
        	// Any device with exactly this name adds "gamesir"=true; other devices are ignored.
        	if (device.getName().equals("Usb Joystick Usb Joystick")) {   
        		intent.putExtra("gamesir",true);
        	}
        }
		
		intent.setComponent(new ComponentName("com.zenverex.emu.ePSXe", "com.epsxe.ePSXe.ePSXe"));

		intent.putExtra("com.epsxe.ePSXe.isoPath", gameDir);
		intent.putExtra("com.epsxe.ePSXe.isoName", imagePath);
		intent.putExtra("flag", "1");
		intent.putExtra("StatePath", statePath);
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(imagePath));	
		
		if(statePath != null && statePath.length()>0)
		{
			// A non-empty statePath switches ePSXe to LOAD_DVC mode with a save slot number.
			intent.putExtra("com.epsxe.ePSXe.fcMode", "LOAD_DVC");
			
			
			int index = -1;

			if(statePath.contains("/epsxe/sstates/"))
			{
				//内部存档
				String s = statePath.substring(statePath.length()-1,statePath.length());
				try
				{
					index = Integer.valueOf(s);
				}catch (Exception e)
				{						
					index = -1;
				}				

			}
			else
			{
				//外部存档，全部使用5号
				index = 5;
				
				// States from elsewhere are copied in by EmuStates.copyPSstate and always loaded
				// from slot 5.
				EmuStates.copyPSstate(context, imagePath, statePath);
				
			}
			
		
			intent.putExtra("com.epsxe.ePSXe.isoSlot", String.valueOf(index));
			
		}
		else
		{		
			
			// With no state, ePSXe is told to run its SELECT_ISO mode.
			intent.putExtra("com.epsxe.ePSXe.fcMode", "SELECT_ISO");
		}
		
		if(!isEmuConfigured(context, "PS")) {
			int[] keys = isUsbGamepadConnected() ? psKeymapPrimary : psKeymapSecondary;
			if(EmuKeyUtils.modelNeedHideVirtualPad())
			{
				// Models that need no virtual pad get index 14, the virtual-pad flag, set to 0
				// before the keymap is sent.
				keys[14] = 0;
			}
			intent.putExtra("keymap", keys);
			markEmuConfigured(context, "PS");
		}
		
		context.startActivity(intent);
		
	}
	
	/**
	 * Starts this app's PSP activity with the game id and ROM as data, but no save state. The
	 * "CloudConfiguration" values read here are forwarded once and then cleared.
	 */
	public void startPsp(String romPath, String gameId) {		
		
		Intent intent = new Intent(context, com.zenverex.emu.psp.Main.class);
		
		SharedPreferences sp = context.getSharedPreferences("CloudConfiguration",Context.MODE_MULTI_PROCESS);		 

		int status = sp.getInt("Testshared", 0);
		String SharedSettingCustomStr = sp.getString("SharedSettingCustomStr", null);
		
		// Testshared is forwarded only when it equals 1; the default 0 and the cleared value -1
		// are not sent.
		if (status==1) {
			intent.putExtra("Testshared",status);
		}
		
		Log.e("ppsspp", "intent.putExtra(AppConfig.Testshared, status):" + status);
		
		if(SharedSettingCustomStr!=null)
		{
			intent.putExtra("SharedSettingCustomStr",SharedSettingCustomStr);
		}
		// Both values are reset right after being read, with two separate commits, so the next PSP
		// launch does not forward them again unless they are written anew.
		sp.edit().putInt("Testshared", -1).commit();
		sp.edit().putString("SharedSettingCustomStr", null).commit();
	
		intent.putExtra("GameId", gameId);
		intent.setAction(Intent.ACTION_VIEW);
		
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("flag", "1");
		intent.setData(Uri.parse(romPath));
		if(!isEmuConfigured(context, "PSP")) {
			intent.putExtra("keymap", keymap);
			markEmuConfigured(context, "PSP");
		}
		
		context.startActivity(intent);
		
	}
	
	/**
	 * Same one-time "CloudConfiguration" handoff as startPsp, but adds the pending save state and
	 * omits the game id; launchGame uses this variant.
	 */
	public void startPspWithState(String romPath) {
		
		Intent intent = new Intent(context, com.zenverex.emu.psp.Main.class);
		
		SharedPreferences sp = context.getSharedPreferences("CloudConfiguration",Context.MODE_MULTI_PROCESS);
		
		int status = sp.getInt("Testshared", 0);
		String SharedSettingCustomStr = sp.getString("SharedSettingCustomStr", null);
		if (status==1) {
			intent.putExtra("Testshared",status);
		}
		if(SharedSettingCustomStr!=null)
		{
			intent.putExtra("SharedSettingCustomStr",SharedSettingCustomStr);
		}
		sp.edit().putInt("Testshared", -1).commit();
		sp.edit().putString("SharedSettingCustomStr", null).commit();
		
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("flag", "1");
		intent.setData(Uri.parse(romPath));
		intent.putExtra("StatePath", statePath);
		if(!isEmuConfigured(context, "PSP")) {
			intent.putExtra("keymap", keymap);
			markEmuConfigured(context, "PSP");
		}
		
		context.startActivity(intent);	
		
	}
	
	/**
	 * Online PSP launch: the server address, port and session string go as extras, with no save
	 * state and no "CloudConfiguration" values.
	 */
	public void startPspOnline(String romPath,String ig_addr, int port, String pass) {		
			
			Intent intent = new Intent(context, com.zenverex.emu.psp.Main.class);
			
			Logger.error("login---------------->", ig_addr + "     " + port);
		
			intent.setAction(Intent.ACTION_VIEW);
			
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("flag", "1");
			intent.putExtra("ServerIP", ig_addr);
			intent.putExtra("ServerPort", port);
			intent.putExtra("session", pass);
			intent.setData(Uri.parse(romPath));
			if(!isEmuConfigured(context, "PSP")) {
				intent.putExtra("keymap", keymap);
				markEmuConfigured(context, "PSP");
			}
			
			context.startActivity(intent);
			
		}
		
	
	/**
	 * WonderSwan runs as an activity of this app's package, with the ROM as data and no save
	 * state.
	 */
	public void startWsc(String filepath) {
		
		Intent intent = new Intent();
		intent.setClassName(context, "com.zenverex.emu.wsc.Main");
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(filepath));
		
		if(!isEmuConfigured(context, "WSC")) {
			intent.putExtra("keymap", keymap);
			markEmuConfigured(context, "WSC");
		}
		
		context.startActivity(intent);
		
	}
	
	/**
	 * ONS gets a path, which launchGame passes as the game's directory rather than a file, plus
	 * any pending state; no keymap is ever sent for it.
	 */
	public void startOns(String filePath) {
		
		Logger.info("filePath-------ons", filePath);
		
		Intent intent = new Intent();
		intent.setClassName(context, "com.zenverex.emu.ons.Main");
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(filePath));
		intent.putExtra("StatePath", statePath);
		context.startActivity(intent);
		
	}
	
	public void startNds(String filepath) {
			
		Intent intent = new Intent();
		intent.setClassName("com.zenverex.emu.ds4droid", "com.zenverex.emu.ds4droid.Main");
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(filepath));
		intent.putExtra("StatePath", statePath);
		// A pending state is first copied into place by EmuStates.copyNDSstate, and its path is
		// also sent as an extra.
		if(statePath != null && statePath.length()>0)//有存档可用
		{
			EmuStates.copyNDSstate(context, filepath, statePath);
		}
		
		if(!isEmuConfigured(context, "NDS")) {
			int[] keys = isUsbGamepadConnected()?ndsKeymapPrimary:ndsKeymapSecondary;
			if(EmuKeyUtils.modelNeedHideVirtualPad())
			{
				// Same virtual-pad rule as startPsx: index 14 of the chosen NDS keymap is cleared
				// on models that hide the pad.
				keys[14] = 0;
			}
			intent.putExtra("keymap", keys);
			markEmuConfigured(context, "NDS");
		}
		
		context.startActivity(intent);
		
	}
	
	public void resumeFromState(StateAllInfo stateAllInfo)
	{
		MyGame game = stateAllInfo.getMyGame();
		
		Logger.info("state_trace", "stateAllInfo.getStatePath()" + stateAllInfo.getStatePath());
		// The state path is stored before startGame so that the start method reached through
		// launchGame reads it.
		statePath = stateAllInfo.getStatePath();
		Logger.info("state_trace", "stateAllInfo.getStatePath()" + statePath);
		
		startGame(game);
	}
	public void resumeFromNetState(NetStateInfo netStateInfo)
	{
		// The game is looked up by the state's game id; the state file is expected under
		// StoragePaths.stateDir, named by the md5 followed by the archive name, so md5 "ab12" with
		// archive "s1" gives stateDir/ab12s1.
		MyGame game = gameDao.findByGameId(netStateInfo.getGameid());
		/*
		 * 网络存档
		 */
		statePath = StoragePaths.stateDir + File.separator+netStateInfo.getMd5()+ netStateInfo.getArchive_name();		
		Logger.info("state_trace", "stateAllInfo.getStatePath()" + statePath);
     	
     	startGame(game);
	}
	
	
	/**
	 * 启动已保存的游戏
	 * @param game
	 */
	public void startGame(MyGame game) {
		
		// A game whose file path is exactly "" only gets a toast. Otherwise it is marked played,
		// stamped with the current time and saved before launch. An is_ol of -1 sends it through
		// an asynchronous game-info fetch whose callback gets this launcher and the game; any
		// other value launches it at once.
		if("".equals(game.getFilePath())) {			
			Toast.makeText(context, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
		}else {
			
			game.setIsplay(1);

			game.setPlaytime(System.currentTimeMillis());		
			gameDao.update(game);	
			
			if (game.getIs_ol() == -1) {				
			    
				AppStoreClient.getInstance(context).fetchGameInfo(game.getGameid(), new GameInfoCallback(this, game) );
			
			}else {				
				launchGame(game.getGameid(), game.getEmulatorType(), game.getFilePath(), game.getFileName());
			}	
			
					
		}		
	}
    
	public void startGameFromView(MyGame game, View view) {
		
		// Same as startGame, but the launch goes through launchGameFromView with the tapped view,
		// whose id picks the emulator variant.
		if("".equals(game.getFilePath())) {			
			Toast.makeText(context, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
		}else {
			
			game.setIsplay(1);

			game.setPlaytime(System.currentTimeMillis());		
			gameDao.update(game);	
			
			if (game.getIs_ol() == -1) {				
			    
				AppStoreClient.getInstance(context).fetchGameInfo(game.getGameid(), new GameInfoViewCallback(this, game, view) );
			
			}else {				
				launchGameFromView(game.getGameid(), game.getEmulatorType(), game.getFilePath(), game.getFileName(), view);
			}	
			
					
		}		
	}
	
	
	/**
	 * 根据Game对应的已保存游戏启动模拟器
	 * @param game
	 */
	public void startLibraryGame(Game game) {
		
		// Games with no saved MyGame record are ignored without a message.
		MyGame myGame = gameDao.findByGameId(game.getGameid());
		if(myGame!=null)
		{
			startGame(myGame);
		}				
	}
	
	//根据gameid从数据库中获得游戏并启动
	public void startGameById(String gameid) {
		// Looks the game up by id and hands it to startGame, which reads its file path at once.
		MyGame game = gameDao.findByGameId(gameid);
		startGame(game);

	}
	
	public void launchGame(String gameid, String emulateType, String filePath, String fileName) {
		
		// Path built as directory plus name, such as "/roms/GBA" + "/" + "x.gba"; PS, NDS, PSP and
		// DC find their image in the directory instead.
		String fileAbsolutePath = filePath + File.separator + fileName ;
		
		// The existence check is skipped for the types that look up their image inside filePath,
		// and for ONS, which is given the directory itself.
		if (!emulateType.equals(DldItem.EmulatorType.PS.name()) && !emulateType.equals(DldItem.EmulatorType.NDS.name()) 
				&& !emulateType.equals(DldItem.EmulatorType.PSP.name()) && !emulateType.equals(DldItem.EmulatorType.DC.name())
				&& !emulateType.equals(DldItem.EmulatorType.ONS.name()))
			
		{
			System.out.println("00000000");
			if(!new File(fileAbsolutePath).exists())
				{
					Toast.makeText(context, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
					return;
				}
		}
		System.out.println("1010110101");
		if (DldItem.EmulatorType.GBA.toString().equals(emulateType.toUpperCase())) {
			System.out.println("11111");
			// For GBA, GBC, MD, FC and SFC, the in-app base activity is used unless the older
			// standalone app is installed at or below a fixed versionCode: 122 for GBA, 34 for
			// GBC, 161 for MD, 62 for FC and 75 for SFC. In that case the user picks old or new in
			// showVersionDialog.
			if(getAppInfo("com.fastemulator.gba") == null )
			{
				startGbaBase(fileAbsolutePath);
			}else {
				int versionCode = getVersionCode("com.fastemulator.gba");				
				
				if(versionCode <= 122)
				{
					showVersionDialog("GBA", fileAbsolutePath);
				}else {
					startGbaBase(fileAbsolutePath);
				}
				
			}
			
		} 
		else if (DldItem.EmulatorType.GBC.toString().equals(emulateType.toUpperCase())) {
			System.out.println("22222");
			if(getAppInfo("com.zenverex.emu.GBCoid") == null )
			{
				startGbcBase(fileAbsolutePath);
			}else {
				int versionCode = getVersionCode("com.zenverex.emu.GBCoid");
				
				if(versionCode <= 34)
				{
					
					showVersionDialog("GBC", fileAbsolutePath);
				}else
				{
					
					startGbcBase(fileAbsolutePath);
				}
				
			}
		}
		else if (DldItem.EmulatorType.MD.toString().equals(emulateType.toUpperCase())) {

			System.out.println("3333");
			
			if(getAppInfo("com.androidemu.gens") == null )
			{
				startGenesisBase(fileAbsolutePath);
			}else {
				int versionCode = getVersionCode("com.androidemu.gens");
				if(versionCode <= 161)
				{
					showVersionDialog("MD", fileAbsolutePath);
				}else
				{
					startGenesisBase(fileAbsolutePath);
				}
				
			}
			
		}
		else if (DldItem.EmulatorType.FC.toString().equals(emulateType.toUpperCase())) {
			System.out.println("44444");
			if(getAppInfo("com.zenverex.emu.Nesoid") == null )
			{
				startNesBase(fileAbsolutePath);
			}else {
				int versionCode = getVersionCode("com.zenverex.emu.Nesoid");
				if(versionCode <= 62)
				{
					showVersionDialog("FC", fileAbsolutePath);
				}else {
					startNesBase(fileAbsolutePath);
				}
				
			}
		}
		else if (DldItem.EmulatorType.SFC.toString().equals(emulateType.toUpperCase())) {
						
			if(getAppInfo("com.zenverex.emu.SNesoid") == null )
			{
				startSnesBase(fileAbsolutePath);
			}else {
				int versionCode = getVersionCode("com.zenverex.emu.SNesoid");
				if(versionCode <= 75)
				{
					showVersionDialog("SFC", fileAbsolutePath);
				}else {
					startSnesBase(fileAbsolutePath);
				}
				
			}
			System.out.println("55555");
		}
		else if (DldItem.EmulatorType.MAME.toString().equals(emulateType.toUpperCase())) {
			System.out.println("66666");			
			startMame(fileAbsolutePath,fileName);
		}
		else if (DldItem.EmulatorType.DC.toString().equals(emulateType.toUpperCase())) {			
			// findDreamcastImage may return null; startDreamcast turns that into a toast.
			startDreamcast(findDreamcastImage(filePath, fileName,gameid));
		}
		else if (DldItem.EmulatorType.NDS.toString().equals(emulateType.toUpperCase())) {
			// The lookup runs twice, once to check and once to launch, so the directory is listed
			// twice.
			if(TextUtils.isEmpty(findNdsRom(filePath, fileName, gameid)))
			{
				Toast.makeText(context, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
			}else
			{
				System.out.println("77777");
				startNds(findNdsRom(filePath, fileName, gameid));
				
			}
		}
		else if (DldItem.EmulatorType.ARCADE.toString().equals(emulateType.toUpperCase())) {
			System.out.println("88888888888888888888");
			startArcade(fileAbsolutePath);
		}
		else if (DldItem.EmulatorType.PS.toString().equals(emulateType.toUpperCase())) {
			if(TextUtils.isEmpty(findPsxImage(filePath, fileName, gameid)))
			{
				Toast.makeText(context, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
			}else {
				String psFileAbsolutePath = findPsxImage(filePath, fileName, gameid);
				System.out.println("888888");
				// PS gets the found image plus the game directory, which ePSXe receives as its ISO
				// path.
				startPsx(psFileAbsolutePath, filePath);
			}
		}
		
		else if (DldItem.EmulatorType.N64.toString().equals(emulateType.toUpperCase())) {
			startN64(fileAbsolutePath);
			System.out.println("999999");			
			
		}
		else if (DldItem.EmulatorType.WSC.toString().equals(emulateType.toUpperCase())) {
			startWsc(fileAbsolutePath);
			System.out.println("1211212112121");			
			
		}
		else if (DldItem.EmulatorType.PSP.toString().equals(emulateType.toUpperCase())) {
			if(TextUtils.isEmpty(findPspImage(filePath, fileName, gameid)))
			{
				Toast.makeText(context, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
			}else {
				String psFileAbsolutePath = findPspImage(filePath, fileName, gameid);				
				Logger.info("state_trace", "ps---path:"+psFileAbsolutePath);
				// PSP from this path uses startPspWithState, so a pending save state is forwarded,
				// but no game id.
				startPspWithState(psFileAbsolutePath);	
				System.out.println("89898989");			
			}	
		}
		else if (DldItem.EmulatorType.ONS.toString().equals(emulateType.toUpperCase())) {
				startOns(filePath);	
		}
	}


	/**
	 * Same selection as launchGame, but with no version check. For GBA, GBC, MD, FC and SFC, the
	 * start_game_old view id picks the standalone app, and start_game_single or any other id picks
	 * the in-app activity.
	 */
	public void launchGameFromView(String gameid,String emulateType,String filePath,String fileName, View view)	
	{
		String fileAbsolutePath =  filePath+ File.separator+fileName ;
		
		if (!emulateType.equals(DldItem.EmulatorType.PS.name()) && !emulateType.equals(DldItem.EmulatorType.NDS.name()) 
				&& !emulateType.equals(DldItem.EmulatorType.PSP.name()) && !emulateType.equals(DldItem.EmulatorType.DC.name())
				&& !emulateType.equals(DldItem.EmulatorType.ONS.name()))
			
		{
			System.out.println("00000000");
			if(!new File(fileAbsolutePath).exists())
				{
					Toast.makeText(context, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
					return;
				}
		}
		System.out.println("1010110101");
		// The remaining types launch through this fresh instance, whose statePath is empty, so
		// they carry no save state from this instance. Its constructor also reloads the keymap and
		// opens a new MyGameDao.
		EmulatorLauncher launcher = new EmulatorLauncher(context);
		if (DldItem.EmulatorType.GBA.toString().equals(emulateType.toUpperCase())) {
			System.out.println("11111");
			if (view.getId() == R.id.start_game_single)
				startGbaBase(fileAbsolutePath);
			else if ((view.getId() == R.id.start_game_old))
				startGba(fileAbsolutePath);
			else
				startGbaBase(fileAbsolutePath);
		} 
		else if (DldItem.EmulatorType.GBC.toString().equals(emulateType.toUpperCase())) {
			System.out.println("22222");
			if (view.getId() == R.id.start_game_single) 
				startGbcBase(fileAbsolutePath);
			else if ((view.getId() == R.id.start_game_old))
				startGbc(fileAbsolutePath);
			else 
				startGbcBase(fileAbsolutePath);
		}
		else if (DldItem.EmulatorType.MD.toString().equals(emulateType.toUpperCase())) {

			System.out.println("3333");
			if (view.getId() == R.id.start_game_single)
				startGenesisBase(fileAbsolutePath);
			else if ((view.getId() == R.id.start_game_old))
				startGenesis(fileAbsolutePath);
			else
				startGenesisBase(fileAbsolutePath);
		}
		else if (DldItem.EmulatorType.FC.toString().equals(emulateType.toUpperCase())) {
			System.out.println("44444");
			if (view.getId() == R.id.start_game_single)
				startNesBase(fileAbsolutePath);
			else if ((view.getId() == R.id.start_game_old))
				startNes(fileAbsolutePath);
			else
				startNesBase(fileAbsolutePath);
		}
		else if (DldItem.EmulatorType.SFC.toString().equals(emulateType.toUpperCase())) {
			if (view.getId() == R.id.start_game_single)
				startSnesBase(fileAbsolutePath);
			else if ((view.getId() == R.id.start_game_old))
				startSnes(fileAbsolutePath);
			else
				startSnesBase(fileAbsolutePath);
			System.out.println("55555");
		}
		else if (DldItem.EmulatorType.MAME.toString().equals(emulateType.toUpperCase())) {
			System.out.println("66666");			
			launcher.startMame(fileAbsolutePath,fileName);
		}
		else if (DldItem.EmulatorType.DC.toString().equals(emulateType.toUpperCase())) {			
			launcher.startDreamcast(findDreamcastImage(filePath, fileName,gameid));
		}
		else if (DldItem.EmulatorType.NDS.toString().equals(emulateType.toUpperCase())) {
			if(TextUtils.isEmpty(findNdsRom(filePath, fileName, gameid)))
				Toast.makeText(context, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
			else
			{
				System.out.println("77777");
				launcher.startNds(findNdsRom(filePath, fileName, gameid));
				
			}
		}
		else if (DldItem.EmulatorType.ARCADE.toString().equals(emulateType.toUpperCase())) {
			System.out.println("88888888888888888888");
			launcher.startArcade(fileAbsolutePath);
		}
		else if (DldItem.EmulatorType.PS.toString().equals(emulateType.toUpperCase())) {
			if(TextUtils.isEmpty(findPsxImage(filePath, fileName, gameid)))
				Toast.makeText(context, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
			else {
				String psFileAbsolutePath = findPsxImage(filePath, fileName, gameid);
				System.out.println("888888");
				launcher.startPsx(psFileAbsolutePath, filePath);
			}
		}
		else if (DldItem.EmulatorType.N64.toString().equals(emulateType.toUpperCase())) {
			launcher.startN64(fileAbsolutePath);
			System.out.println("999999");
			
		}
		else if (DldItem.EmulatorType.WSC.toString().equals(emulateType.toUpperCase())) {
			launcher.startWsc(fileAbsolutePath);
			System.out.println("1211212112121");
			
		}
		else if (DldItem.EmulatorType.PSP.toString().equals(emulateType.toUpperCase())) {
			if(TextUtils.isEmpty(findPspImage(filePath, fileName, gameid)))
				Toast.makeText(context, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
			else {
				String psFileAbsolutePath = findPspImage(filePath, fileName, gameid);				
				Logger.info("state_trace", "ps---path:"+psFileAbsolutePath);												
				// Unlike launchGame, PSP here goes through startPsp, which forwards the game id
				// but no save state.
				launcher.startPsp(psFileAbsolutePath, gameid);
				System.out.println("89898989");			
			}	
		}
		else if (DldItem.EmulatorType.ONS.toString().equals(emulateType.toUpperCase())) {
				Logger.info("state_trace", "ps---path:"+filePath);					
				launcher.startOns(filePath);
		}
	}

	/**
	 * @param filePath
	 * @param fileName
	 * @param gameId
	 * @return
	 */
	private String findNdsRom(String filePath, String fileName,String gameId) {
		
		// Returns null when the directory is missing or no file matches. A gameId of "-1" skips
		// the search and returns directory plus fileName. Otherwise the first listed file whose
		// lower-cased name contains the game id followed by ".nds" or ".ids" wins.
		if(new File(filePath).exists())
		{
			if(!"-1".equals(gameId)){
			for (File file : new File(filePath).listFiles())
			{
				if(file.getName().toLowerCase().contains(gameId+".nds")||file.getName().toLowerCase().contains(gameId+".ids"))
				{
					return file.getAbsolutePath();
				}
			}
			
		}else
			return filePath + File.separator + fileName ;
		}
		return null;
		
	}
	
	/**
	 * Searches in four passes over the directory listing: "_a.cue", then any ".cue", then "_a"
	 * disc images, then any disc image. The first match in listing order wins. Names are
	 * lower-cased before comparison, so "GAME_A.CUE" matches the first pass.
	 */
	private String findPsxImage(String filePath, String fileName,String gameId) {
		if(new File(filePath).exists())
		{
			if(!"-1".equals(gameId)){
			for (File file : new File(filePath).listFiles())
			{
				if(file.getName().toLowerCase().contains("_A.cue".toLowerCase()))				
				{
					return file.getAbsolutePath();
				}					
			}
			for (File file : new File(filePath).listFiles())
			{
				if(file.getName().toLowerCase().contains(".cue".toLowerCase()))				
				{
					return file.getAbsolutePath();
				}					
			}
			for (File file : new File(filePath).listFiles())
			{
				if(file.getName().toLowerCase().contains("_A.bin".toLowerCase()) || file.getName().toLowerCase().contains("_A.mdf".toLowerCase()) || file.getName().toLowerCase().contains("_A.img".toLowerCase()) || file.getName().toLowerCase().contains("_A.iso".toLowerCase()) ||file.getName().toLowerCase().contains("_A.pbp".toLowerCase()))			    
				{
					return file.getAbsolutePath();
				}			    
			}
			for (File file : new File(filePath).listFiles())
			{
				if(file.getName().toLowerCase().contains(".bin".toLowerCase()) || file.getName().toLowerCase().contains(".mdf".toLowerCase()) || file.getName().toLowerCase().contains(".img".toLowerCase()) || file.getName().toLowerCase().contains(".iso".toLowerCase()) ||file.getName().toLowerCase().contains(".pbp".toLowerCase()))			    
				{
					return file.getAbsolutePath();
				}			    
			}			
		}
		else
			return filePath + File.separator + fileName ;
		}
		return null;
		
	}
	
	/**
	 * For each file, the first pass checks the game id followed by "_a.bin" and then any "_a" PSP
	 * image, returning at the first hit. The second pass accepts any supported extension. A gameId
	 * of "-1" returns directory plus fileName, and a missing directory gives null.
	 */
	public String findPspImage(String filePath, String fileName,String gameId) {		
		if(new File(filePath).exists())
		{
			if(!"-1".equals(gameId)){
			for (File file : new File(filePath).listFiles())
			{
				if(file.getName().toLowerCase().contains((gameId+"_A.bin").toLowerCase()))
				{
					return file.getAbsolutePath();
				}
				if(file.getName().toLowerCase().contains("_A.iso".toLowerCase()) || file.getName().toLowerCase().contains("_A.pbp".toLowerCase()) || file.getName().toLowerCase().contains("_A.cso".toLowerCase()) || file.getName().toLowerCase().contains("_A.elf".toLowerCase()) ||file.getName().toLowerCase().contains("_A.prx".toLowerCase()))			    
				{
					return file.getAbsolutePath();
				}
			}
			for (File file : new File(filePath).listFiles())
			{
				if(file.getName().toLowerCase().contains(".bin".toLowerCase()) || file.getName().toLowerCase().contains(".cso".toLowerCase()) || file.getName().toLowerCase().contains(".prx".toLowerCase()) || file.getName().toLowerCase().contains(".iso".toLowerCase()) ||file.getName().toLowerCase().contains(".elf".toLowerCase()) ||file.getName().toLowerCase().contains(".pbp".toLowerCase()))			    
				{
					return file.getAbsolutePath();
				}			    
			}
		}
		else
			return filePath + File.separator + fileName ;
		}
		return null;
		
	}
	
	/**
	 * Returns the first file containing ".cdi", ".gdi" or ".chd", or null if there is none or the
	 * directory is missing; the game id only matters when it is "-1".
	 */
	private String findDreamcastImage(String filePath, String fileName,String gameId) {
		
		if(new File(filePath).exists())
		{
			if(!"-1".equals(gameId)){
			for (File file : new File(filePath).listFiles())
			{
				if(file.getName().toLowerCase().contains(".cdi")||file.getName().toLowerCase().contains(".gdi".toLowerCase())||file.getName().toLowerCase().contains(".chd".toLowerCase()))
				{
					return file.getAbsolutePath();
				}
			    
			}
		}else
		return filePath + File.separator + fileName ;
		}
		return null;
		
	}
	
	
	
	/**
	 * Reset emulator configuration including device names, device marks and device bindings
	 */
	public void resetEmulatorConfig() {
		// After this, every emulator receives its keymap again on its next launch, and the four
		// device slots are emptied.
		clearEmuConfig(context);
	}
	
	/************* private helper ************/
	
	private void installApk(File emulatorFile) {
		
		// Opens the system package installer for the APK file through a file URI with the APK MIME
		// type, in a new task.
		Intent intent  = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(emulatorFile), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	/**
	 * Returns the APK in StoragePaths.emulatorsDir when it is already there, which includes a
	 * completed download. Otherwise it copies the asset there first. On an I/O error it closes the
	 * streams, deletes the partial copy and returns null, so callers treat null as no bundled APK.
	 */
	final File extractAssetApk(String apkName) {
		
		File apkFile = null;
		
		String apkFileName = StoragePaths.emulatorsDir + File.separator + apkName;
		
		File dir = new File( StoragePaths.emulatorsDir);
		if(!dir.exists()){
			dir.mkdirs();
		}
		
		// An existing file is reused without any size or content check.
		if (new File(apkFileName).exists()) {
			apkFile = new File(apkFileName);
		} else {
			AssetManager assetManager = context.getAssets();

			InputStream in = null;
			OutputStream out = null;
			try {
				// some emulators are stored in assets under a .jpg name
				if(apkName.equals("ePSXe.apk")){
					 in = assetManager.open("ePSXe.jpg");
				}else if(apkName.equals("aFBA.apk")){
					 in = assetManager.open("aFBA.jpg");
				}else if(apkName.equals("nds4droid.apk")){
					 in = assetManager.open("nds4droid.jpg");
				}else if(apkName.equals("Psp.apk")){
					 in = assetManager.open("Psp.jpg");
				}else {
				 in = assetManager.open(apkName);
				}
				 out = new FileOutputStream(apkFileName);
				int read;
				byte[] buffer = new byte[1024];
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				out.flush();
				in.close();
				out.close();
				apkFile = new File(apkFileName);	
				
			} catch (IOException ioe) {
				// a copy cut short is not left behind to be taken for the APK
				try {
					if (in != null) in.close();
					if (out != null) out.close();
				} catch (IOException e) {
				}
				// Deleting here keeps a half-written file from being taken as a cached APK on the
				// next call.
				new File(apkFileName).delete();
			}
		}
		
		return apkFile;
	}
	
	/**
	 * Returns null when the package is not installed; any other exception from the package manager
	 * passes through.
	 */
	public ApplicationInfo getAppInfo(String packagename){
		   PackageManager pckMan = context.getPackageManager();
		   ApplicationInfo myapp = null;	
		   
	       try {
	    	   myapp = pckMan.getApplicationInfo(packagename, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
		}

	   return myapp;
	 }
	
	/**
	 * Copies the SCPH1001.BIN asset into fileDir unless a file of that name is already there. An
	 * I/O error only prints a stack trace, and the partial copy is kept.
	 */
	public void copyPsBios(String fileDir) {
		File path = new File(fileDir);
		
		if (!path.exists()) {
			path.mkdirs();			
		}

		String biosFileName = path.getAbsolutePath() + File.separator + "SCPH1001.BIN";
		
		if(!new File(biosFileName).exists())
		{
			AssetManager assetManager = context.getAssets();

			InputStream in = null;
			OutputStream out = null;
			try {
				 in = assetManager.open("SCPH1001.BIN");
				
				 out = new FileOutputStream(biosFileName);
				 
				int read;
				byte[] buffer = new byte[1024];
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				out.flush();
				in.close();
				out.close();
				
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}
	
	/**
	 * Copies the "c.png" and "d.png" assets to neogeo.zip and pgm.zip when either zip or the
	 * bios.bios tag file is missing, or the "is126firstArcade" preference is not yet true.
	 */
	public void copyArcadeBios(String fileDir) {
		File path = new File(fileDir);
		
		if (!path.exists()) {
			path.mkdirs();			
		}
		SharedPreferences preGlobal = PreferenceManager.getDefaultSharedPreferences(context);
		String neogeoFileName = path.getAbsolutePath() + File.separator + "neogeo.zip";
		String pgmFileName = path.getAbsolutePath() + File.separator + "pgm.zip";
		String biosFileName = path.getAbsolutePath() + File.separator + "bios.bios";
		File tag = new File (biosFileName);
		
		if(!new File(neogeoFileName).exists() || !new File(pgmFileName).exists() || !tag.exists() || !preGlobal.getBoolean("is126firstArcade", false))
		{
			try {
				// 创建标签
				tag.createNewFile();
				InputStream InC = null;
				OutputStream OutC = null;
				InputStream InD = null;
				OutputStream OutD = null;
				
				 InC = context.getAssets().open("c.png");
				 InD = context.getAssets().open("d.png");
				 OutC = new FileOutputStream(neogeoFileName);
				 OutD = new FileOutputStream(pgmFileName);
				 
				int read;
				byte[] buffer = new byte[1024];
				while ((read = InC.read(buffer)) != -1) {
					OutC.write(buffer, 0, read);
				}		
				while ((read = InD.read(buffer)) != -1) {
					OutD.write(buffer, 0, read);
				}
				InC.close();
				OutC.flush();
				OutC.close();
				InD.close();
				OutD.flush();
				OutD.close();
				SharedPreferences.Editor editor = preGlobal.edit();
				// The flag is committed only after both copies succeed; an I/O error leaves it
				// false, so the copy runs again on the next call.
				editor.putBoolean("is126firstArcade", true);
				editor.commit();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	// creates saves/dont-delete-00001.bin and unpacks the bundled roms archive on first run
	public void extractDefaultRoms() {
		
		// The ROM folder comes from the "PREF_ROMsDIR" preference, or defaultRomsDir if unset,
		// read through the application context.
		try {
			SharedPreferences globalPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()); 
			String romsDir = globalPrefs.getString("PREF_ROMsDIR", defaultRomsDir);
			
			File file = new File(romsDir + File.separator + "saves/" +"dont-delete-00001.bin");
			if (!file.exists()) {
				if (!new File(romsDir+File.separator+"saves").exists())
					new File(romsDir+File.separator+"saves").mkdirs();
				// The marker is created before unzipping; since its existence alone skips the
				// work, an extraction that throws partway is not retried on later calls.
				file.createNewFile();
				
				InputStream is = context.getResources().openRawResource(R.raw.roms); 
				
				ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
				
				ZipEntry ze;
				int count;
				byte[] buffer = new byte[48 * 1024];
				// Each entry is written to the ROM folder under its archive name with a 48 KB
				// buffer. Directory entries create their folders, and a file entry whose folder
				// does not exist yet makes FileOutputStream throw, which ends the whole extraction
				// in the catch below.
				while ((ze = zis.getNextEntry()) != null) {
					if (ze.isDirectory()) {
						File dir = new File(romsDir+ File.separator +ze.getName());
						dir.mkdirs();
						continue;
					}
					
					String FileName = romsDir+ File.separator +ze.getName();
					FileOutputStream fout = new FileOutputStream(FileName);
					BufferedOutputStream bufferOut = new BufferedOutputStream(fout,48*1024);
					while ((count = zis.read(buffer, 0, 48 * 1024)) != -1) {
						bufferOut.write(buffer, 0, count);
					}
					bufferOut.flush();
					bufferOut.close();
					
				}
				zis.close();
			}				
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Same copy as copyArcadeBios, but into <workPath>/Roms/MAME4all/roms, with its own
	 * "is126firstMAME" flag, so the two copies are tracked separately.
	 */
	final void extractMameRoms()
	{
		
		String workPath = DldConfigStore.getWorkPath(context);
		SharedPreferences globalPrefs = PreferenceManager.getDefaultSharedPreferences(context); 
		File pathFile = new File(workPath + File.separator +"Roms" + File.separator + "MAME4all" + File.separator +"roms");
		if(!pathFile.exists()) {
			pathFile.mkdirs();
		}
		
		String neogeoFileName = pathFile.getAbsolutePath() + File.separator + "neogeo.zip";
		String pgmFileName = pathFile.getAbsolutePath() + File.separator + "pgm.zip";
		String biosFileName = pathFile.getAbsolutePath() + File.separator + "bios.bios";
		File tag = new File (biosFileName);
		
		if(!new File(neogeoFileName).exists() || !new File(pgmFileName).exists() || !tag.exists() || !globalPrefs.getBoolean("is126firstMAME", false))
		{
			try {
				// 创建标签
				tag.createNewFile();
				InputStream InC = null;
				OutputStream OutC = null;
				InputStream InD = null;
				OutputStream OutD = null;
				
				 InC = context.getAssets().open("c.png");
				 InD = context.getAssets().open("d.png");
				 OutC = new FileOutputStream(neogeoFileName);
				 OutD = new FileOutputStream(pgmFileName);
				 
				int read;
				byte[] buffer = new byte[1024];
				while ((read = InC.read(buffer)) != -1) {
					OutC.write(buffer, 0, read);
				}
				while ((read = InD.read(buffer)) != -1) {
					OutD.write(buffer, 0, read);
				}
				InC.close();
				OutC.flush();
				OutC.close();
				InD.close();
				OutD.flush();
				OutD.close();
				SharedPreferences.Editor editor = globalPrefs.edit();
				editor.putBoolean("is126firstMAME", true);
				editor.commit();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same extraction as extractDefaultRoms, but the base comes from the "path" value of the
	 * private "local" preferences, defaulting to externalRoot/Games, with "/MAME/MAME4all" added.
	 */
	public void extractGamesRoms() {
		
		try {			
			SharedPreferences preLocal = context.getSharedPreferences("local", Context.MODE_PRIVATE);
			String filePath = preLocal.getString("path", StoragePaths.externalRoot + File.separator +"Games"); 
			String romsDir = filePath + File.separator +"MAME" + File.separator +"MAME4all";
			
			File file = new File(romsDir + File.separator + "saves/" +"dont-delete-00001.bin");
			if (!file.exists()) {
				if (!new File(romsDir+File.separator+"saves").exists())
					new File(romsDir+File.separator+"saves").mkdirs();
				file.createNewFile();
				
				InputStream is = context.getResources().openRawResource(R.raw.roms); 
				
				ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
				
				ZipEntry ze;
				int count;
				byte[] buffer = new byte[48 * 1024];
				while ((ze = zis.getNextEntry()) != null) {
					if (ze.isDirectory()) {
						File dir = new File(romsDir + File.separator +ze.getName());
						dir.mkdirs();
						continue;
					}
					
					String FileName = romsDir + File.separator +ze.getName();
					FileOutputStream fout = new FileOutputStream(FileName);
					BufferedOutputStream bufferOut = new BufferedOutputStream(fout,48*1024);
					while ((count = zis.read(buffer, 0, 48 * 1024)) != -1) {
						bufferOut.write(buffer, 0, count);
					}
					bufferOut.flush();
					bufferOut.close();
					
				}
				zis.close();
			}				
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Tags are stored as a comma-led list such as ",GBA,PS". A comma is added to the end before
	 * the search, so ",GBA,PS," contains ",PS," but not ",P,", and only whole tags match.
	 */
	private boolean isEmuConfigured(Context context, String emuTag) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		String tags = preferences.getString("emuconfiged", "");
		
		return (tags+",").indexOf(","+emuTag+",") == -1 ? false : true;
	}
	
	private void markEmuConfigured(Context context, String emuTag) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		String tags = preferences.getString("emuconfiged", "");
		// A tag already present is not appended again. Starting from "", the first mark stores
		// ",GBA", and a second tag makes it ",GBA,PS".
		if((tags+",").indexOf(","+emuTag+",")==-1) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("emuconfiged", tags+","+emuTag);
			editor.commit();
		}
	}
	
	private void clearEmuConfig(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("emuconfiged", "");
		editor.commit();
		// After the tag list is emptied, the fixed-model setting is applied again, and all four
		// device slots are reset to name "none", mark "-1" and device id -1.
		EmuKeyUtils.autoSetfixedModel(context);
		EmuKeyUtils.saveDeviceNames(context, new String[]{"none","none","none","none"});
		EmuKeyUtils.saveDeviceMarks(context, new String[]{"-1","-1","-1","-1"});
		EmuKeyUtils.setDeviceID(0, -1);
		EmuKeyUtils.setDeviceID(1, -1);
		EmuKeyUtils.setDeviceID(2, -1);
		EmuKeyUtils.setDeviceID(3, -1);
	}

	private void showVersionDialog(final String emuName, final String filepath)
	{
		// Lets the user pick between the installed older emulator and the built-in one. Both
		// listeners get this launcher, the emulator name and the file path; the negative button
		// means the old version.
		new AlertDialog.Builder(context).setTitle(R.string.choose_version)
		.setNegativeButton(R.string.old_version,
				new OldVersionLaunchListener(this, emuName, filepath))
		.setPositiveButton(R.string.new_version, 
				new NewVersionLaunchListener(this, emuName, filepath))
		      
		.show();
		
	
	}
	
	/**
	 * Returns the installed versionCode, or 0 when the package is missing, so a missing app is
	 * never above a version threshold.
	 */
	public int getVersionCode(String packageName)
	{
		PackageInfo info=null;
		int code=0;
		try {
			info = context.getPackageManager().getPackageInfo(packageName, 0);
			code=info.versionCode;
			
		} catch (PackageManager.NameNotFoundException e) {
		}
		return code;
		
	}
	
	/**
	 * Thrown by openEmulatorSettings when Android finds no activity for the settings Intent.
	 */
	public static class EmulatorNotInstalledException extends Exception {
	
		public EmulatorNotInstalledException() {
			super();
		}
		
		public EmulatorNotInstalledException(String detailMessage) {
			super(detailMessage);
		}
		
	}
	
	/**
	 * Reports true as soon as any input device is named exactly "Usb Joystick Usb Joystick"; other
	 * gamepads count as not connected, which picks the Secondary keymaps.
	 */
	public boolean isUsbGamepadConnected()
	{
		boolean bIsUsbConnected = false;
	
		int[] devices = InputDevice.getDeviceIds(); 
        for (int i = 0; i < devices.length; i++) { 
			//非实物手柄为 virtual
        	InputDevice device = InputDevice.getDevice(devices[i]); 
        	if (device.getName().equals("Usb Joystick Usb Joystick")) {   
        		bIsUsbConnected = true;
        		break;
        	}
        }
        return bIsUsbConnected;

	}	
	
}
