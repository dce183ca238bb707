/*
 * Keeps records of downloaded save states in the "mydownloadstate" table, turning NetStateInfo
 * into row values on insert and rows back into StateAllInfo on reads. The constructor opens the
 * shared database and replaces the static gameDao, which cursorToState uses to attach the owning
 * MyGame, so a DownloadStateDao must be built before rows are converted. Each table method runs
 * inside synchronized(fileLock) and reports writes as 1 for success and -1 otherwise rather than
 * as row counts.
 */
package com.zenverex.emulator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenverex.emulator.entity.MyGame;
import com.zenverex.emulator.entity.NetStateInfo;
import com.zenverex.emulator.entity.StateAllInfo;
import com.zenverex.sdk.util.Logger;
import com.zenverex.sdk.util.StoragePaths;
import com.zenverex.sdk.util.StringUtil;

import java.io.File;
import java.util.ArrayList;

public class DownloadStateDao {

    SQLiteDatabase db;
    /**
     * Static and overwritten by every constructor call; cursorToState reads it without a null
     * check.
     */
    public static MyGameDao gameDao;
 
    /**
     * Same string literal as MyGameDao.fileLock, and Java interns literals, so both DAOs lock one
     * object while neither field is reassigned.
     */
    public static String fileLock = "fileLock";

    public DownloadStateDao(Context context) {
        db = DatabaseHelper.getDatabase(context);
        Logger.info("datapath", db.getPath());
        gameDao = new MyGameDao(context);
    }

    /**
     * Reads the row the cursor is positioned on; every result is marked downloaded, and if no game
     * matches the gameid a placeholder MyGame named after the state is attached.
     */
    public static StateAllInfo cursorToState(Cursor cursor) {

        StateAllInfo state = null;

        if (cursor != null) {
            state = new StateAllInfo();
            state.setDate(cursor.getString(cursor.getColumnIndex("share_time")));
            state.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
            state.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            state.setDownload(true);
            state.setPngPath(cursor.getString(cursor.getColumnIndex("pngPath")));
            state.setStateFileSize(cursor.getLong(cursor.getColumnIndex("size")));
            state.setStateName(cursor.getString(cursor.getColumnIndex("statename")));
            state.setStatePath(cursor.getString(cursor.getColumnIndex("statePath")));
            String gameid = cursor.getString(cursor.getColumnIndex("gameid"));
            MyGame game = gameDao.findByGameId(gameid);
            if (game == null) {
                game = new MyGame();
                game.setGamename(cursor.getString(cursor.getColumnIndex("statename")));
            }
            state.setMyGame(game);
        }

        return state;
    }

    public ContentValues toValues(NetStateInfo myState) {

        ContentValues values = null;

        if (myState != null) {
        	values = new ContentValues();
        	values.put("md5", myState.getMd5());
            // Paths join stateDir, md5 and archive name: md5 "ab12" with archive "save1" gives
            // stateDir/ab12save1, and the preview adds ".png". A null state yields null values.
            values.put("statePath", StoragePaths.stateDir + File.separator + myState.getMd5() + myState.getArchive_name());
            values.put("pngPath", StoragePaths.stateDir + File.separator + myState.getMd5() + myState.getArchive_name() + ".png");
            values.put("gameid", myState.getGameid());
            values.put("size", myState.getArchive_size());
            values.put("emulatorType", myState.getEmulatorshortname());
            values.put("statename", myState.getArchive_name());
            values.put("description", myState.getDescription());
            values.put("share_time", myState.getShare_time());
        }
        return values;
    }

    public int insert(NetStateInfo myState) {
    	int ret;
    	synchronized (fileLock) {
    		try {
    			// insert returns the new row id or -1; any positive id maps to 1, and an exception
    			// also yields -1.
    			ret = (int) db.insert("mydownloadstate", null, toValues(myState));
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

    public int deleteByMd5(String md5) {

    	synchronized (fileLock) {
    		int delete = -1;
    		// An empty md5 skips the delete and returns -1; otherwise the trimmed md5 is matched
    		// exactly.
    		if (!StringUtil.isEmpty(md5)) {
    			delete = db.delete("mydownloadstate", "md5=?",
    				new String[]{md5.trim()});
    		}
    		if (delete > 0) {
    			return 1;
    		} else {
    			return -1;
    		}
		}

    }

    public ArrayList<StateAllInfo> getByGameId(String gameId) {

    	synchronized (fileLock) {
    		ArrayList<StateAllInfo> list = new ArrayList<StateAllInfo>();

    		// No order is given, so rows come back in whatever order SQLite returns.
    		Cursor cursor = db.query("mydownloadstate", null, "gameid=?", new String[]{gameId.trim()}, null, null, null);

    		while (cursor.moveToNext()) {
    			list.add(cursorToState(cursor));
    		}
    		cursor.close();
    		return list;
		}
    }

    public boolean existsByMd5(String md5) {
     
    	synchronized (fileLock) {
    		if (!StringUtil.isEmpty(md5)) {
    			Cursor cursor = db.query("mydownloadstate", null, "md5=?", new String[]{md5.trim()}, null, null, null);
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

    public ArrayList<StateAllInfo> getAll() {
    	synchronized (fileLock) {
    		ArrayList<StateAllInfo> list = new ArrayList<StateAllInfo>();
    		// Largest save states come first.
    		Cursor cursor = db.query("mydownloadstate", null, null, null, null, null, "size desc", null);

    		while (cursor.moveToNext()) {
    			list.add(cursorToState(cursor));
    		}
    		cursor.close();
    		return list;
		}
    }

}
