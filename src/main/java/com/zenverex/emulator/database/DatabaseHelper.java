package com.zenverex.emulator.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The games database "gameinfo.db": table mygame (MyGameDao) and table mydownloadstate
 * (DownloadStateDao). One helper per application.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static DatabaseHelper instance;

	private final Context appContext;

	private DatabaseHelper(Context appContext) {
		super(appContext, "gameinfo.db", null, 1);
		this.appContext = appContext;
	}

	static synchronized SQLiteDatabase getDatabase(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.appContext != appContext) {
			instance = new DatabaseHelper(appContext);
		}
		return instance.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE mygame (gameid TEXT, icon TEXT, size TEXT, package_name TEXT, gamename TEXT,"
				+ " emulatorType TEXT, description TEXT, fileName TEXT, filePath TEXT, playtime INTEGER,"
				+ " downloadId INTEGER, isplay INTEGER, is_pk INTEGER, is_ol INTEGER)");
		db.execSQL("CREATE TABLE mydownloadstate (md5 TEXT, statePath TEXT, pngPath TEXT, gameid TEXT,"
				+ " size INTEGER, emulatorType TEXT, statename TEXT, description TEXT, share_time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
