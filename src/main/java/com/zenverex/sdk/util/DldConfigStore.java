/*
 * Keeps download records and storage paths in SharedPreferences. An instance reads a named
 * preferences file whose values are each a JSON object for one game. It converts every entry to a
 * MyGame through parseGame and hands the full list to MyGameDao in a single insertAll call. The
 * static methods read and write the work path and local games path in their own preference files,
 * apart from any instance.
 */
package com.zenverex.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.zenverex.emulator.database.MyGameDao;
import com.zenverex.emulator.entity.MyGame;
import com.zenverex.sdk.appstore.node.DldItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DldConfigStore {
	
	/**
	 * Created only by the two-argument constructor, so syncGamesToCache needs an instance built
	 * that way.
	 */
	private MyGameDao gameCache;

	private Context context;
	
	private String prefsName = "Config_Dld";
	
	/**
	 * MODE_MULTI_PROCESS from API 9 onward, so changes made by another process are picked up;
	 * below that, 0, the private mode.
	 */
	private int prefsMode = Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : 0;
	
	public DldConfigStore(Context context) {
		this.context = context;
	}
	
	public DldConfigStore(Context context, String prefsName) {
		this(context);
		this.prefsName = prefsName;
		this.gameCache = new MyGameDao(context);
	}

	private SharedPreferences getPrefs() {
		return context.getSharedPreferences(this.prefsName, this.prefsMode);
	}
	
	// 同步游戏数据到本地
	public void syncGamesToCache() {
		// Every value must be a JSON string. A JSONException is rethrown unchecked and ends the
		// sync before insertAll, so a single bad entry means nothing is stored.
		Map<String, ?> games = getPrefs().getAll();
		ArrayList<MyGame> itemList = new ArrayList<MyGame>();
		for(String key: games.keySet()) {
			try {
				JSONObject itemObj = new JSONObject(getPrefs().getString(key, null));
				itemList.add(parseGame(itemObj));
			} catch (JSONException e) {
				// 解析错误, 系统的异常机制
				throw new RuntimeException();
			}
		}
		gameCache.insertAll(itemList);
	}

	// 设置工作路径
	public static void setWorkPath(Context context, String path) {
		// commit writes synchronously. The ROM folder is derived from the work path, e.g.
		// "/sdcard/ZenveRex" gives "/sdcard/ZenveRex/Roms/MAME4all/".
		context.getSharedPreferences("Config_Extend", Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : 0).edit()
				.putString("work_path", path)
				.commit();
		// The derived ROM folder goes to the application's default preferences under PREF_ROMsDIR,
		// apart from Config_Extend.
		SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
		prefEditor.putString("PREF_ROMsDIR", path + File.separator + "Roms" + File.separator + "MAME4all" + File.separator);
		prefEditor.commit();
	}
	
	// 获取工作路径
	public static String getWorkPath(Context context) {
		// When unset, this is externalRoot plus "/ZenveRex/", with a trailing separator.
		return context.getSharedPreferences("Config_Extend", Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : 0).getString("work_path", StoragePaths.externalRoot + File.separator + "ZenveRex" + File.separator);
	}
	
	// 获取本地路径
	public static String getLocalPath(Context context) {
		// When unset, this is externalRoot plus "/Games/", with a trailing separator.
		return context.getSharedPreferences("local", Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : 0).getString("path", StoragePaths.externalRoot + File.separator + "Games" + File.separator);
	}
	
	/**
	 * Missing keys get org.json defaults: "" for strings and 0 for longs, or the explicit -1,
	 * UNKNOW or ANDROID where one is given. An unknown PKG_TYPE name makes valueOf throw
	 * IllegalArgumentException, which syncGamesToCache does not catch.
	 */
	private MyGame parseGame(JSONObject obj){
		DldItem item = new DldItem(obj.optString("ID"));
		item.setGameName(obj.optString("NAME"));
		item.setPackageName(obj.optString("PKG_NAME"));
		item.setCreateTime(obj.optLong("CREATE_TIME"));
		item.setDownloadPath(obj.optString("DLD_PATH")); // file
		item.setFileName(obj.optString("FILENAME"));
		item.setPackageType(DldItem.PackageType.valueOf(obj.optString("PKG_TYPE", DldItem.PackageType.UNKNOW.toString())));
		item.setMd5(obj.optString("MD5"));
		item.setDownloadedSize(obj.optLong("DLDED_SIZE"));
		item.setTotalSize(obj.optLong("TOTAL_SIZE"));
		item.setLocalVersionCode(obj.optInt("LOCAL_VER_CODE", -1));
		item.setTargetVersionCode(obj.optInt("TARGET_VER_CODE", -1));
		item.setEmulatorType(obj.optString("EMULATOR_TYPE", DldItem.EmulatorType.ANDROID
				.name()));
		item.setVersionName(obj.optString("VERSION_NAME"));
		item.setSaveDir(obj.optString("SAVE_DIR")); // folder
		item.setDownloadUrl(obj.optString("DLD_URL"));

		// The returned MyGame takes its file path from SAVE_DIR and its icon from the ID. For
		// example {"ID":"42","TOTAL_SIZE":2048} gives icon "/42" and size "2048", with isplay
		// starting at 0.
		MyGame game = new MyGame();
		game.setEmulatorType(obj.optString("EMULATOR_TYPE", DldItem.EmulatorType.ANDROID.name()));
		game.setFileName(obj.optString("FILENAME"));
		game.setFilePath(obj.optString("SAVE_DIR"));
		game.setGameid(obj.optString("ID"));
		game.setGamename(obj.optString("NAME"));
		game.setIcon(File.separator + obj.optString("ID"));
		game.setIsplay(0);
		game.setPackage_name(obj.optString("PKG_NAME"));
		game.setSize(obj.optLong("TOTAL_SIZE") + "");
		return game;
	}
}
