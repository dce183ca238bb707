/*
 * Persists the player's game list in the "mygame" table, mapping MyGame objects to row values and
 * back. Rows whose gameid is "-1" are handled apart: update matches them by filePath and fileName,
 * and getLocalOnly and deleteAll select them directly. File names may be stored in an encoded
 * form, so cursorToGame decodes names containing a comma and deleteByPathAndName tries the encoded
 * form before the raw one. Each table method locks fileLock and reports writes as 1 or -1 rather
 * than counts.
 */
package com.zenverex.emulator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenverex.emulator.entity.MyGame;
import com.zenverex.sdk.util.PathUtils;
import com.zenverex.sdk.util.Logger;
import com.zenverex.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyGameDao {

    SQLiteDatabase db;
    
    /**
     * Shares its interned literal with DownloadStateDao.fileLock, so both DAOs serialize on one
     * monitor while neither field is reassigned.
     */
    public static String fileLock = "fileLock";

    public MyGameDao(Context context) {
        db = DatabaseHelper.getDatabase(context);
        Logger.info("datapath", db.getPath());
    }

    public static MyGame cursorToGame(Cursor cursor) {

        MyGame game = null;

        if (cursor != null) {
            game = new MyGame();
            game.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            game.setGameid(cursor.getString(cursor.getColumnIndex("gameid")));
            game.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            game.setSize(cursor.getString(cursor.getColumnIndex("size")));


            game.setPackage_name(cursor
                    .getString(cursor.getColumnIndex("package_name")));

            game.setGamename(cursor.getString(cursor
                    .getColumnIndex("gamename")));
            game.setEmulatorType(cursor.getString(cursor
                    .getColumnIndex("emulatorType")));
            game.setDescription(cursor
                    .getString(cursor.getColumnIndex("description")));
            String fileName = cursor.getString(cursor
                    .getColumnIndex("fileName"));
            // Only names containing a comma are passed through PathUtils.decodeChars; others are
            // kept as stored.
            if (fileName.contains(",")) {
                fileName = PathUtils.decodeChars(fileName);
            }
            game.setFileName(fileName);
            game.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
            game.setPlaytime(cursor.getLong(cursor.getColumnIndex("playtime")));
            game.setDownloadId(cursor.getLong(cursor.getColumnIndex("downloadId")));
            game.setIsplay(cursor.getInt(cursor.getColumnIndex("isplay")));
            game.setIs_ol(cursor.getInt(cursor.getColumnIndex("is_ol")));
            game.setIs_pk(cursor.getInt(cursor.getColumnIndex("is_pk")));
        }

        return game;
    }

    /**
     * Column names mirror cursorToGame, so a row written here reads back into the same fields; a
     * null game yields null values.
     */
    public ContentValues toValues(MyGame myGame) {

        ContentValues values = null;

        if (myGame != null) {
            values = new ContentValues();
            values.put("gameid", myGame.getGameid());
            values.put("icon", myGame.getIcon());
            values.put("size", myGame.getSize());
            values.put("package_name", myGame.getPackage_name());
            values.put("gamename", myGame.getGamename());
            values.put("emulatorType", myGame.getEmulatorType());
            values.put("description", myGame.getDescription());
            values.put("fileName", myGame.getFileName());
            values.put("filePath", myGame.getFilePath());
            values.put("playtime", myGame.getPlaytime());
            values.put("downloadId", myGame.getDownloadId());
            values.put("isplay", myGame.getIsplay());
            values.put("is_pk", myGame.getIs_pk());
            values.put("is_ol", myGame.getIs_ol());
        }
        return values;
    }

    public int insert(MyGame game) {
    	int ret;
    	synchronized (fileLock) {
    		try {
    			// insert returns the new row id or -1, cast to int; a positive id maps to 1, and
    			// failures or exceptions return -1.
    			ret = (int) db.insert("mygame", null, toValues(game));
    		} catch (Exception e) {
    			e.printStackTrace();
    			return -1;
    		}
    		if (ret > 0) {
    			return 1;
    		} else {
    			return -1;
    		}
		}
    }

    /**
     * Counts successful inserts one by one without a transaction; the nested lock in insert is
     * reentrant. Example: three games with one failing insert return 2, and a null or empty list
     * returns 0.
     */
    public int insertAll(List<MyGame> games) {
    	synchronized (fileLock) {
    		if (games != null && games.size() > 0) {
    			int count = 0;
    			for (MyGame game : games) {
    				if (insert(game) > 0) {
    					count += 1;
    				}
    			}
    			return count;
    		} else {
    			return 0;
    		}
		}
    }

    public int deleteAll() {
    	synchronized (fileLock) {
    		int ret = 0;
    		// Deletes only rows whose gameid is "-1", returning 1 if at least one went away.
    		ret = db.delete("mygame", "gameid=?", new String[]{"-1"});
    		if (ret > 0) {
    			return 1;
    		} else {
    			return -1;
    		}
    	}
    }

    public int update(MyGame myGame) {
    	synchronized (fileLock) {
    		int ret = -1;
    		if (myGame != null) {
    			// Games with gameid "-1" are matched by filePath and fileName, all others by
    			// gameid; every column is rewritten from toValues, and 1 means at least one row
    			// changed.
    			if (myGame.getGameid().equals("-1")) {
    				ret = db.update("mygame", toValues(myGame), "filePath=? and fileName=?", new String[]{
    					myGame.getFilePath(), myGame.getFileName()
    				});
    			} else {
    				ret = db.update("mygame", toValues(myGame), "gameid=?", new String[]{
    					myGame.getGameid()
    				});
    			}
    		}
    		if (ret > 0) {
    			return 1;
    		} else {
    			return -1;
    		}
		}
    }

    public ArrayList<MyGame> getPlaying() {
    	synchronized (fileLock) {
    		ArrayList<MyGame> list = new ArrayList<MyGame>();
    		// The limit "0,8" means offset 0 and at most 8 rows, so only the eight isplay = 1 rows
    		// with the highest playtime come back.
    		Cursor cursor = db.query("mygame", null, "isplay = 1", null, null, null, "playtime desc", 0 + "," + 8);

    		while (cursor.moveToNext()) {
    			list.add(cursorToGame(cursor));
    		}
    		cursor.close();
    		return list;
		}
    }

    public ArrayList<MyGame> getAll() {
    	synchronized (fileLock) {
    		ArrayList<MyGame> list = new ArrayList<MyGame>();

    		// Ordered by playtime, highest first.
    		Cursor cursor = db.query("mygame", null, null, null, null, null, "playtime desc", null);

    		while (cursor.moveToNext()) {
    			list.add(cursorToGame(cursor));
    		}
    		cursor.close();
    		return list;
		}
    }

    public int deleteByPathAndName(String path, String filename) {
    	synchronized (fileLock) {
    		int delete;
    		if (StringUtil.isEmpty(path) || StringUtil.isEmpty(filename)) {
    			delete = -1;
    		} else {
    			// The encoded file name is tried first; only when that removes nothing is the raw
    			// trimmed name tried, so rows in either form are deleted. An empty path or name
    			// returns -1.
    			delete = db.delete(
    				"mygame",
    				"filePath=? and fileName=?",
    				new String[]{path.trim(), PathUtils.encodeChars(filename.trim())});
    			if (delete <= 0) {
    				delete = db.delete("mygame", "filePath=? and fileName=?", new String[]{
    					path.trim(), filename.trim()
    				});
    			}
    		}
    		if (delete > 0) {
    			return 1;
    		} else {
    			return -1;
    		}
		}
    }

    public MyGame findByPathAndName(String path, String filename) {
    	synchronized (fileLock) {
    		if (StringUtil.isEmpty(path) || StringUtil.isEmpty(filename)) {
    			return null;
    		}
    		// The leading "%" makes this a suffix match: path "roms/gba" finds a stored
    		// "/sdcard/roms/gba". Any "%" or "_" inside path also acts as a wildcard. The file
    		// name must match exactly after trimming, and only the first matching row is returned.
    		Cursor cursor = db.query("mygame", null, "filePath like ? and fileName=?",
        		new String[]{"%" + path.trim(), filename.trim()}, null, null, null);
    		if (cursor.moveToFirst()) {
    			MyGame game = cursorToGame(cursor);
    			cursor.close();
    			return game;
    		} else {
    			cursor.close();
    			return null;
    		}
		}
    }   

    public MyGame findByPath(String path) {
    	synchronized (fileLock) {
    		if (StringUtil.isEmpty(path)) {
    			return null;
    		}
    		// Same suffix match on filePath alone; with several matches, the first row the query
    		// returns wins.
    		Cursor cursor = db.query("mygame", null, "filePath like ?", new String[]{"%" + path.trim()}, null, null, null);
    		if (cursor.moveToFirst()) {
    			MyGame game = cursorToGame(cursor);
    			cursor.close();
    			return game;
    		} else {
    			cursor.close();
    			return null;
    		}
		}
    }

    public int deleteByPackageName(String pkName) {
    	synchronized (fileLock) {
    		int delete;
    		if (StringUtil.isEmpty(pkName)) {
    			delete = -1;
    		} else {
    			// The package name is matched exactly without trimming, unlike the other lookups.
    			delete = db.delete("mygame", "package_name=? ", new String[]{pkName});
    		}
    		if (delete > 0) {
    			return 1;
    		} else {
    			return -1;
    		}
		}
    }

    public List<MyGame> getLocalOnly() {
    	synchronized (fileLock) {
    		List<MyGame> list = new ArrayList<MyGame>();
    		// Returns every row whose gameid is -1, in table order.
    		Cursor cursor = db.query("mygame", null, "gameid=-1", null, null, null, null);
    		while (cursor.moveToNext()) {
    			list.add(cursorToGame(cursor));
    		}
    		cursor.close();
    		return list;
		}
    }

    public boolean existsByGameId(String gameId) {
    	synchronized (fileLock) {
    		if (!StringUtil.isEmpty(gameId)) {
    			// An empty id returns false without querying; otherwise any row with the trimmed
    			// id counts.
    			Cursor cursor = db.query("mygame", null, "gameid=?", new String[]{gameId.trim()}, null, null, null);
    			if (cursor.moveToFirst()) {
    				cursor.close();
    				return true;
    			}
    			cursor.close();
       			 return false;
    		} else {
       			 return false;
    		}
		}
    }

    public MyGame findByGameId(String gameId) {
    	synchronized (fileLock) {
    		if (!StringUtil.isEmpty(gameId)) {
    			// Returns the first row with the trimmed id, or null for an empty id or no match.
    			Cursor cursor = db.query("mygame", null, "gameid=?", new String[]{gameId.trim()}, null, null, null);
    			if (cursor.moveToFirst()) {
    				MyGame game = cursorToGame(cursor);
    				cursor.close();
    				return game;
    			}
    			cursor.close();
    			return null;
    		} else {
    			return null;
    		}
		}
    }

}
