/*
 * Stores download rows in a SQLite database and serves them through three URI shapes: a table
 * path, a row path ending in a numeric id, and a row's request headers. Row paths narrow the
 * caller's selection to that id. Inserts and updates that change at least one row call changed(),
 * which notifies CONTENT_URI observers and starts DownloadService; deletes only notify.
 */
package com.zenverex.providers.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The downloads table behind DownloadsContract. Every insert and update wakes DownloadService,
 * which starts, runs and reports the rows; every change is announced on CONTENT_URI.
 */
public class DownloadProvider extends ContentProvider {

	private static final int DOWNLOADS = 1;
	private static final int DOWNLOAD_ROW = 2;
	private static final int HEADERS = 3;

	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// All three paths map to the same codes, so each reaches the same table with identical
		// behaviour.
		for (String path : new String[] { "my_downloads", "all_downloads", "deleted_downloads" }) {
			matcher.addURI(DownloadsContract.AUTHORITY, path, DOWNLOADS);
			matcher.addURI(DownloadsContract.AUTHORITY, path + "/#", DOWNLOAD_ROW);
		}
		// Registered only under all_downloads; path segment 1 is the row id that the HEADERS query
		// reads.
		matcher.addURI(DownloadsContract.AUTHORITY, "all_downloads/#/headers", HEADERS);
	}

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor;
		switch (matcher.match(uri)) {
		case HEADERS:
			// This branch ignores the projection, selection and sort order and returns before a
			// notification URI is set.
			return db.query("request_headers", new String[] { "header", "value" }, "download_id = ?",
					new String[] { uri.getPathSegments().get(1) }, null, null, null);
		case DOWNLOAD_ROW:
			cursor = db.query("downloads", projection, rowSelection(selection), rowArgs(uri, selectionArgs), null, null, sortOrder);
			break;
		case DOWNLOADS:
			cursor = db.query("downloads", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Every table or row cursor watches CONTENT_URI, so any change this provider announces
		// reaches it, whichever path it was read through.
		cursor.setNotificationUri(getContext().getContentResolver(), DownloadsContract.CONTENT_URI);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only the table path accepts inserts; a row or headers path throws.
		if (matcher.match(uri) != DOWNLOADS) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Copied so that adding lastmod leaves the caller's values untouched.
		ContentValues row = new ContentValues(values);
		// A lastmod supplied by the caller is kept; otherwise the current time is stamped.
		if (!row.containsKey("lastmod")) {
			row.put("lastmod", System.currentTimeMillis());
		}
		long id = helper.getWritableDatabase().insert("downloads", null, row);
		// SQLite reports a rejected row as -1; the caller then gets null and nothing is announced.
		if (id == -1) {
			return null;
		}
		changed();
		// The returned URI is always under my_downloads, whatever path was used; for example, id 7
		// gives .../my_downloads/7.
		return ContentUris.withAppendedId(DownloadsContract.CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count;
		switch (matcher.match(uri)) {
		case DOWNLOAD_ROW:
			count = helper.getWritableDatabase().update("downloads", values, rowSelection(selection), rowArgs(uri, selectionArgs));
			break;
		case DOWNLOADS:
			count = helper.getWritableDatabase().update("downloads", values, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// An update that matches no row, such as one for an unknown id, neither notifies observers
		// nor wakes the service.
		if (count > 0) {
			changed();
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count;
		switch (matcher.match(uri)) {
		case DOWNLOAD_ROW:
			count = helper.getWritableDatabase().delete("downloads", rowSelection(selection), rowArgs(uri, selectionArgs));
			break;
		case DOWNLOADS:
			count = helper.getWritableDatabase().delete("downloads", selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (count > 0) {
			// Unlike insert and update, a delete only announces the change and does not start
			// DownloadService.
			getContext().getContentResolver().notifyChange(DownloadsContract.CONTENT_URI, null);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	/**
	 * Tells the list screens and wakes the service, which rescans the table.
	 */
	private void changed() {
		Context context = getContext();
		context.getContentResolver().notifyChange(DownloadsContract.CONTENT_URI, null);
		// Starting an already running service only delivers another onStartCommand, which
		// DownloadService turns into a single rescan.
		context.startService(new Intent(context, DownloadService.class));
	}

	private static String rowSelection(String selection) {
		// The id clause comes first so that its ? lines up with args[0] from rowArgs; the caller's
		// selection is wrapped in parentheses so an OR inside it cannot widen the match past that
		// id.
		return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
	}

	private static String[] rowArgs(Uri uri, String[] selectionArgs) {
		// For all_downloads/7 with args {"190"}, this gives {"7", "190"}, matching "_id = ? AND
		// (status = ?)".
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[n + 1];
		args[0] = uri.getLastPathSegment();
		if (n > 0) {
			System.arraycopy(selectionArgs, 0, args, 1, n);
		}
		return args;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// The file is downloads.db, at schema version 1.
			super(context, "downloads.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Defaults fill any column an insert leaves out: status starts at 190, total_bytes at
			// -1 and current_bytes at 0, the same values restartDownload writes. Because filelist
			// is NOT NULL, an explicit null for it makes the insert fail.
			db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT,"
					+ " no_integrity INTEGER DEFAULT 0, hint TEXT, _data TEXT, mimetype TEXT, destination INTEGER DEFAULT 0,"
					+ " visibility INTEGER DEFAULT 0, control INTEGER DEFAULT 0, status INTEGER DEFAULT 190,"
					+ " numfailed INTEGER DEFAULT 0, method INTEGER DEFAULT 0, lastmod INTEGER,"
					+ " notificationpackage TEXT, notificationclass TEXT, notificationextras TEXT, cookiedata TEXT,"
					+ " useragent TEXT, referer TEXT, total_bytes INTEGER DEFAULT -1, current_bytes INTEGER DEFAULT 0,"
					+ " etag TEXT, deleted INTEGER DEFAULT 0, is_public_api INTEGER DEFAULT 0,"
					+ " allowed_network_types INTEGER DEFAULT 0, allow_roaming INTEGER DEFAULT 0,"
					+ " bypass_recommended_size_limit INTEGER DEFAULT 0, title TEXT, gamename TEXT, gameid TEXT,"
					+ " icon TEXT, packagename TEXT, emulatortype TEXT, onzipsize INTEGER DEFAULT 0,"
					+ " changeurlnum INTEGER DEFAULT 0, filelist TEXT NOT NULL DEFAULT '', download_choose TEXT,"
					+ " baiduurl TEXT, weiyunurl TEXT)");
			// Each header row links to downloads._id through download_id; this provider only reads
			// this table, through the HEADERS path.
			db.execSQL("CREATE TABLE request_headers (id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " download_id INTEGER NOT NULL, header TEXT NOT NULL, value TEXT NOT NULL)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
