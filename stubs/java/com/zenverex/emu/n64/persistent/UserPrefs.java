package com.zenverex.emu.n64.persistent;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.KeyEvent;

import java.io.File;

/**
 * Stand-in for the mupen64plus front end's user settings (engine): where games are saved, and the
 * audio-jack pad's keys as N64 buttons (GameLifecycleHandler's order).
 */
public class UserPrefs {
	public final String manualSaveDir;
	public final String selectedGameAutoSavefile;

	public UserPrefs(Context context) {
		File dir = new File(context.getFilesDir(), "n64");
		manualSaveDir = new File(dir, "SavedGames").getPath();
		selectedGameAutoSavefile = new File(dir, "AutoSaves/auto.sav").getPath();
	}

	public static SparseIntArray getZenveRexMapping() {
		SparseIntArray map = new SparseIntArray();
		map.put(KeyEvent.KEYCODE_DPAD_RIGHT, 0);
		map.put(KeyEvent.KEYCODE_DPAD_LEFT, 1);
		map.put(KeyEvent.KEYCODE_DPAD_DOWN, 2);
		map.put(KeyEvent.KEYCODE_DPAD_UP, 3);
		map.put(KeyEvent.KEYCODE_BUTTON_10, 4);
		map.put(KeyEvent.KEYCODE_BUTTON_7, 5);
		map.put(KeyEvent.KEYCODE_BUTTON_4, 6);
		map.put(KeyEvent.KEYCODE_BUTTON_3, 7);
		map.put(KeyEvent.KEYCODE_BUTTON_6, 12);
		map.put(KeyEvent.KEYCODE_BUTTON_5, 13);
		return map;
	}
}
