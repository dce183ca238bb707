/*
 * Holds the emulator front end's settings and input state in static fields, and moves them between
 * SharedPreferences, folders on external storage and the native driver table. initialise runs the
 * startup path: createAppDir sets and creates the folders, setDefaultConfig writes first-run
 * defaults and key maps, and updateConfig reads the preferences back into the fields, ending with
 * loadKeyMapConfig; bundled assets are then copied and the first-run flag is cleared. For input,
 * getMappedKey turns a physical keycode into a key slot, keyMapValue turns that slot into an input
 * bit, and rollInput with getMixed merges the current and previous input words. ROM metadata is
 * built from the native driver list into drvrom.xml and read back lazily into allRomInfo. All
 * state is static and shared, and the shown code takes no locks.
 */
package com.zenverex.emu.afba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;

import com.zenverex.emu.fba.FbaEmu;
import com.zenverex.emu.utils.EmuKeyUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class AppConfig {
	
	/**
	 * Preference keys for the six action buttons A to F: whether each is shown, which input bit it
	 * sends and whether it repeats as turbo. loadKeyMapConfig reads them and saveKeyMapConfig
	 * writes them.
	 */
	static final String PREF_AKEY_SHOW = "aKeySHOW";
	static final String PREF_BKEY_SHOW = "bKeySHOW";
	static final String PREF_CKEY_SHOW = "cKeySHOW";
	static final String PREF_DKEY_SHOW = "dKeySHOW";
	static final String PREF_EKEY_SHOW = "eKeySHOW";
	static final String PREF_FKEY_SHOW = "fKeySHOW";
	static final String PREF_AKEY_VAL = "aKeyVal";
	static final String PREF_BKEY_VAL = "bKeyVal";
	static final String PREF_CKEY_VAL = "cKeyVal";
	static final String PREF_DKEY_VAL = "dKeyVal";
	static final String PREF_EKEY_VAL = "eKeyVal";
	static final String PREF_FKEY_VAL = "fKeyVal";
	static final String PREF_AKEY_TURBO = "aKeyTurbo";
	static final String PREF_BKEY_TURBO = "bKeyTurbo";
	static final String PREF_CKEY_TURBO = "cKeyTurbo";
	static final String PREF_DKEY_TURBO = "dKeyTurbo";
	static final String PREF_EKEY_TURBO = "eKeyTurbo";
	static final String PREF_FKEY_TURBO = "fKeyTurbo";
	static final String PREF_ENABLE_PHYSICAL_KEY = "enablePhysicalKey";
	static final String PREF_ENABLE_AUDIO = "enableAudio";
	static final String PREF_ENABLE_VIBRATOR = "enableVibrator";
	static final String PREF_RENDER_QUALITY = "renderQuality";
	static final String PREF_RENDER_MODE = "renderMode";
	static final String PREF_SCREEN_MODE = "screenMode";
	static final String PREF_SHOW_FPS = "showFPS";
	static final String PREF_TURBO_SPEED = "turboSpeed";
	static final String PREF_ENABLE_VPAD = "enableVPad";
	static final String PREF_VPAD_AUTOLAYOUT = "vpadAutoLayout";
	static final String PREF_VPAD_OLDSTYLE = "vpadStyle";
	static final String PREF_FRAME_SKIP = "frameSkip";
	/**
	 * This value is stored as a string ("0" to "4"), because updateConfig reads it with getString.
	 * Writing an int under this key would make that read throw ClassCastException.
	 */
	static final String PREF_SCREENT_ORIENT = "screenOrientNew";
	static final String PREF_VR_MODE = "VrMode";
	static final String PREF_FIRST_RUN = "firstRun";
	public static final String PREF_LAST_NETADDR="lastNetAddr";

	
	/**
	 * Set by updateConfig: 1 when the system locale language is "zh", otherwise 0.
	 */
	public static int language = 1;
	public static int curGameType = 0;
	public static int curBoardType = 0;
	public static int curListMode = 0;
	
	public static final int ROMS_MODE_ALL = 0;
	public static final int ROMS_MODE_SUPPORT = 1;
	public static final int ROMS_MODE_FAVOR = 2;
	public static final int ROMS_MODE_BOARD = 3;
	public static final int ROMS_MODE_TYPE = 4;
	
	/**
	 * Number of rows in keyMap and slots in devicesID. The per-player preference keys use the
	 * prefixes "", "1", "2" and "3", which cover exactly these four players.
	 */
	public static final int MAX_PLAYER = 4;
	/**
	 * Maps device ids to player slots, filled in first-come order by deviceIDtoPlayer. A 0 entry
	 * means the slot is free. This class never allocates the array, so it must be set before
	 * deviceIDtoPlayer runs.
	 */
	public static int[] devicesID;
	public static final int MAX_KEY = 15;
	/**
	 * One input bit word per player. mInputLingering keeps the previous snapshot. Neither array is
	 * allocated here, so both must be set before rollInput or getMixed runs.
	 */
	public static int[] mInputData;
	public static int[] mInputLingering;
	
	
	/**
	 * Copies the current words into the lingering array. After this call, getMixed keeps reporting
	 * the bits from this frame for one more snapshot, even if mInputData is cleared before the
	 * next one.
	 */
	public static void rollInput() {
		System.arraycopy(mInputData, 0, mInputLingering, 0, mInputData.length);
	}

	/**
	 * ORs the current word with the previous one, so a press seen in either snapshot counts.
	 * Example: current 16 and lingering 4 give 20.
	 */
	public static int getMixed(int player) {
		return mInputData[player] | mInputLingering[player];
	}
	
	public static final String KEY_ROM_NAME = "romName";
	public static final String KEY_ROM_TITLE = "romTitle";
	public static final String KEY_ROM_PATH = "romPath";
	public static final String KEY_STATE_PATH = "statePath";
	public static final String KEY_START_MODE = "startMode";

	public static final int START_MODE_RESTART = 0;
	public static final int START_MODE_LOAD_STATE = 1;
	public static final int START_MODE_SAVE_STATE = 2;
	public static final int START_MODE_RESUME_LAST = 3;
	
	public static final int MAX_STATE_NUMS = 8;
	public static final int MAX_SCREENSHOT_NUM = 32;
	public static final int STATE_PIC_WIDTH = 320;
	public static final int STATE_PIC_HEIGHT = 180;
	
	/**
	 * Placeholder locations used until createAppDir runs. That method replaces them with paths
	 * under the real external storage root, and it also renames some folders (.rominfo becomes
	 * .info, .screenshot becomes .snapshot). Every path ends in "/" because callers append file
	 * names to it directly.
	 */
	public static String APP_PATH = "/sdcard/happyfba/";
	public static String STATE_PATH = "/sdcard/happyfba/.states/";
	public static String SNAP_PATH = "/sdcard/happyfba/.screenshot/";
	public static String CONFIG_PATH = "/sdcard/happyfba/.config/";
	public static String ROM_PATH = "/sdcard/happyfba/";
	public static String INFO_PATH = "/sdcard/happyfba/.rominfo/";
	public static String CHEAT_PATH = "/sdcard/happyfba/.cheats/";
	public static String TMP_PATH = "/sdcard/happyfba/.tmp/";
	public static String IPS_PATH = "/sdcard/happyfba/.ips/";
	
	public static boolean enablePad = true;
	public static boolean bAutoLayoutBtn = true;
	public static boolean bOldPadStyle = true;
	public static boolean bShowPlayerBtn = false;
	public static boolean enablePhysicalKey = false;
	public static boolean enableAudio = true;
	public static boolean enableAutoOri = true;
	
	public static int renderMode = 0;
	public static final int RENDER_MODE_CPU = 0;
	public static final int RENDER_MODE_GPU = 1;
	public static final int RENDER_MODE_VR = 2;
	
	public static boolean renderQuality = false;
	public static boolean autoSearchRom = false;
	public static int screenMode = 1;
	public static final int SCREEN_MODE_FIT = 0;
	public static final int SCREEN_MODE_FULL = 1;
	public static final int SCREEN_MODE_ORIGIN = 2;
	public static final int SCREEN_MODE_RATIO3TO4 = 3;
	public static final int SCREEN_MODE_RATIO4TO3 = 4;
	/**
	 * The default of -1 matches the "-1" fallback that updateConfig parses from preferences.
	 */
	public static int frameSkip = -1;
	public static int screenOrientation = 1;
	public static final int ORIENT_AUTO = 0;
	public static final int ORIENT_LANDSCAPE = 1;
	public static final int ORIENT_PORTRAIT = 2;
	public static final int ORIENT_LANDSCAPE_REV = 3;
	public static final int ORIENT_PORTRAIT_REV = 4;
	
	/**
	 * Set by lockScreenOrientation: true only for the two landscape orientations. Auto and both
	 * portrait orientations set it to false.
	 */
	public static boolean landscape = false;
	/**
	 * Set by setDefaultConfig when it writes defaults. checkDefaultKeymap acts on it and then
	 * clears it, so the default key map is rebuilt and saved only once.
	 */
	public static boolean restoreKeymap = false;
	public static boolean enableVibrator = true;
	public static float controlScale = 1.0f;
	public static String vkeypadLayout = "bottom_bottom";
	public static int vkeypadTransparency = 30;
	public static final boolean DEBUG = false;
	static final String TAG = "FBA";
	public static String PRIVATE_PATH;
	
	/**
	 * Rows are players 0 to 3 and columns are key slots 0 to 14; each entry holds an Android
	 * keycode. A value of 0 means the slot is unmapped, because getMappedKey ignores keycodes of 0
	 * or less.
	 */
	public static int[][] keyMap = new int[4][MAX_KEY];
	/**
	 * Maps a ROM name to its RomInfo. It stays null until createRomInfoXml builds it or
	 * getAllRomInfo loads it from drvrom.xml.
	 */
	public static HashMap<String, RomInfo> allRomInfo;

	/**
	 * Holds the map returned by EmuKeyUtils.loadKeytoFBA. setDefaultConfig and checkDefaultKeymap
	 * assign it straight to keyMap, so later writes into keyMap also change this map.
	 */
	public static int[][] zenverexDefaultMap = new int[4][];
	/**
	 * Default keycodes in slot order: slots 0 and 1 take buttons 9 and 10, slots 2 to 5 take the
	 * four D-pad directions (left, up, right, down), and slots 6 to 13 take face and shoulder
	 * buttons.
	 */
	public static final int[] fbaDefaultKeymap = new int[]{
		KeyEvent.KEYCODE_BUTTON_9,
		KeyEvent.KEYCODE_BUTTON_10,
		KeyEvent.KEYCODE_DPAD_LEFT,
		KeyEvent.KEYCODE_DPAD_UP,
		KeyEvent.KEYCODE_DPAD_RIGHT,
		KeyEvent.KEYCODE_DPAD_DOWN,
		KeyEvent.KEYCODE_BUTTON_4,
		KeyEvent.KEYCODE_BUTTON_3,
		KeyEvent.KEYCODE_BUTTON_1,
		KeyEvent.KEYCODE_BUTTON_2,
		KeyEvent.KEYCODE_BUTTON_6,
		KeyEvent.KEYCODE_BUTTON_8,
		KeyEvent.KEYCODE_BUTTON_5,
		KeyEvent.KEYCODE_BUTTON_7,
		0,
		0
	};
	
	/**
	 * Input bit sent for each key slot, indexed by the slot number that getMappedKey returns.
	 * Slots 2 to 5 give left=4, up=1, right=8, down=2. Slots 12 to 14 are combinations: 384 =
	 * 128|256, 576 = 64|512 and 448 = 64|128|256. loadKeyMapConfig overwrites slots 6 to 11 with
	 * the configured A to F values.
	 */
	public static int[] keyMapValue = new int[]{
		16, 32,
		4, 1, 8, 2,
		64, 128, 256, 512, 1024, 2048,
		384, 576, 448
	};
	
	/**
	 * Same as keyMapValue, except the direction bits are turned a quarter turn: left sends up (1),
	 * up sends right (8), right sends down (2) and down sends left (4). loadKeyMapConfig does not
	 * update slots 6 to 11 in this array.
	 */
	public static int[] keyMapValueRot = new int[]{
		16, 32,
		1, 8, 2, 4,
		64, 128, 256, 512, 1024, 2048,
		384, 576, 448
	};
	
	public static String lastRomPath = "";
	public static boolean aKeyShow = true;
	public static boolean bKeyShow = true;
	public static boolean cKeyShow = true;
	public static boolean dKeyShow = true;
	public static boolean eKeyShow = true;
	public static boolean fKeyShow = true;
	/**
	 * The defaults are the same single bits as keyMapValue slots 6 to 11, and they are also the
	 * fallbacks used by loadKeyMapConfig.
	 */
	public static int aKeyValue = 64;
	public static int bKeyValue = 128;
	public static int cKeyValue = 256;
	public static int dKeyValue = 512;
	public static int eKeyValue = 1024;
	public static int fKeyValue = 2048;
	public static boolean aKeyTurbo = false;
	public static boolean bKeyTurbo = false;
	public static boolean cKeyTurbo = false;
	public static boolean dKeyTurbo = false;
	public static boolean eKeyTurbo = false;
	public static boolean fKeyTurbo = false;
	public static int turboSpeed = 8;
	public static int curPlayer=0;
	
	/**
	 * Filled in once at class load by getNumCores. It stays 1 if the CPU folder cannot be listed.
	 */
	public static int cpuCores = 1;
	public static boolean multiThread = true;

	static {
		cpuCores = getNumCores();
		log("number of cpu core:" + cpuCores);
	}
	
	public static String filePathToURL(String path) {
		return "file://" + path;
	}

	/**
	 * Accepts names ending in .fba or .zip, but leaves out any name that ends in pgm.zip or
	 * neogeo.zip, which are the archives initialise copies into APP_PATH. Because endsWith is
	 * used, a name like "xpgm.zip" is also left out, and the test is case-sensitive.
	 */
	static boolean isGameFile(String name) {
		return (name.endsWith(".fba") || name.endsWith(".zip")) && 
		    (!name.endsWith("pgm.zip") && !name.endsWith("neogeo.zip"));
	}
	
	/**
	 * Returns null when the file name has no dot. "roms/sf2.v1.zip" gives "sf2.v1".
	 */
	public static String getNameNoExt(String fileName) {
		// A dot that sits only in a folder name yields null. For "a.b/c", lastDot is 1 and
		// lastSlash is 3, so the method returns null.
		int lastSlash = fileName.lastIndexOf('/');
		int lastDot = fileName.lastIndexOf('.');
		String ret = null;
		if (lastDot == -1 || lastDot < lastSlash) {
			ret = null;
		} else {
			if (lastSlash == -1) {
				ret = fileName.substring(0, lastDot);
			} else {
				ret = fileName.substring(lastSlash+1, lastDot);
			}
		}
		return ret;
	}
	
	/**
	 * When there is no slash, lastSlash is -1, so the substring starts at 0 and the whole name
	 * comes back. For "roms/sf2.zip" the result is "sf2.zip".
	 */
	public static String getNameWithExt(String fileName) {
		int lastSlash = fileName.lastIndexOf('/');
		String ret = fileName.substring(lastSlash+1, fileName.length());
		return ret;
	}
	
	/**
	 * Returns true if the path already exists or if mkdirs succeeds. The exists check does not
	 * confirm that the path is a folder.
	 */
	static boolean createFolder(String path) {
		boolean success = true;
    	File file= new File(path);
    	if(!file.exists()) {
    		boolean b = file.mkdirs(); 
    		if(b) {
    			log("mkdir: ok" + path);
    		} else {
    			log("mkdir: failed" + path);
    			success = false;
    		}
    	}
    	return success;
	}
	
	/**
	 * Sets every path field from the external storage root and then creates each folder. ROM_PATH
	 * equals APP_PATH, so the second createFolder call on that path finds it existing and does
	 * nothing. A failed mkdirs is only logged; the path fields still point to the folder that was
	 * not created.
	 */
	public static void createAppDir(Context c) {
		File SDRoot = Environment.getExternalStorageDirectory();
		PRIVATE_PATH = SDRoot.getAbsolutePath() + "/happyfba/";
		APP_PATH = SDRoot.getAbsolutePath() + "/happyfba/";
		ROM_PATH = APP_PATH;
		STATE_PATH = PRIVATE_PATH + ".states/";
		CONFIG_PATH = PRIVATE_PATH + ".config/";
		INFO_PATH = PRIVATE_PATH + ".info/";
		SNAP_PATH = PRIVATE_PATH + ".snapshot/";
		CHEAT_PATH = PRIVATE_PATH + ".cheats/";
		IPS_PATH = PRIVATE_PATH + ".ips/";
		TMP_PATH = PRIVATE_PATH + ".tmp/";
		createFolder(APP_PATH);
		createFolder(STATE_PATH);
		createFolder(ROM_PATH);
		createFolder(CONFIG_PATH);
		createFolder(INFO_PATH);
		createFolder(SNAP_PATH);
		createFolder(CHEAT_PATH);
		createFolder(IPS_PATH);
		createFolder(TMP_PATH);
	}
	
	/**
	 * DEBUG is a compile-time false constant, so Log.d never runs. The string concatenation at
	 * each call site is still evaluated.
	 */
	public static void log(String str) {
		if(DEBUG) {
			Log.d(TAG, str);
		}

	}
	
	/**
	 * Reads the A to F settings and all four players' key maps from preferences. Player 0 uses
	 * keys "KEY_i" and players 1 to 3 use "jKEY_i". A missing key becomes 0, which means unmapped.
	 * The values are written into the existing keyMap arrays, so if keyMap shares arrays with
	 * zenverexDefaultMap, that map changes too.
	 */
	static void loadKeyMapConfig(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		aKeyValue = prefs.getInt(PREF_AKEY_VAL, 64);
		bKeyValue = prefs.getInt(PREF_BKEY_VAL, 128);
		cKeyValue = prefs.getInt(PREF_CKEY_VAL, 256);
		dKeyValue = prefs.getInt(PREF_DKEY_VAL, 512);
		eKeyValue = prefs.getInt(PREF_EKEY_VAL, 1024);
		fKeyValue = prefs.getInt(PREF_FKEY_VAL, 2048);
		
		aKeyShow = prefs.getBoolean(PREF_AKEY_SHOW, true);
		bKeyShow = prefs.getBoolean(PREF_BKEY_SHOW, true);
		cKeyShow = prefs.getBoolean(PREF_CKEY_SHOW, true);
		dKeyShow = prefs.getBoolean(PREF_DKEY_SHOW, true);
		eKeyShow = prefs.getBoolean(PREF_EKEY_SHOW, true);
		fKeyShow = prefs.getBoolean(PREF_FKEY_SHOW, true);
		
		aKeyTurbo = prefs.getBoolean(PREF_AKEY_TURBO, false);
		bKeyTurbo = prefs.getBoolean(PREF_BKEY_TURBO, false);
		cKeyTurbo = prefs.getBoolean(PREF_CKEY_TURBO, false);
		dKeyTurbo = prefs.getBoolean(PREF_DKEY_TURBO, false);
		eKeyTurbo = prefs.getBoolean(PREF_EKEY_TURBO, false);
		fKeyTurbo = prefs.getBoolean(PREF_FKEY_TURBO, false);
		
		for(int i = 0; i < MAX_KEY; i++) {
			keyMap[0][i] = prefs.getInt("KEY_"+ i, 0);
			log("map:" + i + " " + keyMap[0][i]);
			for(int j = 1; j < MAX_PLAYER; j++) {
				keyMap[j][i] = prefs.getInt(j+"KEY_"+i, 0);
			}
		}
		// Copies the configured A to F bits into slots 6 to 11, so a key mapped to one of those
		// slots sends the bit chosen by the user.
		keyMapValue[6] = aKeyValue;
		keyMapValue[7] = bKeyValue;
		keyMapValue[8] = cKeyValue;
		keyMapValue[9] = dKeyValue;
		keyMapValue[10] = eKeyValue;
		keyMapValue[11] = fKeyValue;

	}
	
	/**
	 * The keys written here are the same ones loadKeyMapConfig reads back. Each keyMap row must
	 * have at least MAX_KEY entries.
	 */
	public static void savePhysicKeyMapConfig(Context c) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
		for(int i = 0; i < MAX_KEY; i++) {
			editor.putInt("KEY_"+i, keyMap[0][i]);
			editor.putInt("1KEY_"+i, keyMap[1][i]);
			editor.putInt("2KEY_"+i, keyMap[2][i]);
			editor.putInt("3KEY_"+i, keyMap[3][i]);
		}
		editor.commit();
	}
	
	/**
	 * All three arrays must hold at least six entries, in A to F order.
	 */
	static void saveKeyMapConfig(Context c, int key[], boolean isTurbo[], boolean isShow[]) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
		String[] valKey = {PREF_AKEY_VAL, PREF_BKEY_VAL, PREF_CKEY_VAL, PREF_DKEY_VAL, PREF_EKEY_VAL, PREF_FKEY_VAL};
		String[] turboKey = {PREF_AKEY_TURBO, PREF_BKEY_TURBO, PREF_CKEY_TURBO, PREF_DKEY_TURBO, PREF_EKEY_TURBO, PREF_FKEY_TURBO};
		String[] showKey = {PREF_AKEY_SHOW, PREF_BKEY_SHOW, PREF_CKEY_SHOW, PREF_DKEY_SHOW, PREF_EKEY_SHOW, PREF_FKEY_SHOW};
		
		for(int i = 0; i < 6; i++) {
			editor.putInt(valKey[i], key[i]);
			editor.putBoolean(turboKey[i], isTurbo[i]);
			editor.putBoolean(showKey[i], isShow[i]);
		}
		editor.commit();
		// Reloads right after committing, so the static fields and keyMapValue slots 6 to 11 match
		// what was just stored.
		loadKeyMapConfig(c);
	}

	/**
	 * Only writes the preference. The turboSpeed field keeps its old value until updateConfig runs
	 * again.
	 */
	static void saveTurboSpeed(Context c, int speed) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
		editor.putInt(PREF_TURBO_SPEED, speed);
		editor.commit();
	}
	
	/**
	 * Only writes the preference. aKeyValue to fKeyValue and keyMapValue keep their old values
	 * until loadKeyMapConfig runs again.
	 */
	static void saveEkeyConfig(Context c, int key, boolean isTurbo) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
		editor.putInt(PREF_EKEY_VAL, key);
		editor.putBoolean(PREF_EKEY_TURBO, isTurbo);
		editor.commit();
	}
	
	static void saveFkeyConfig(Context c, int key, boolean isTurbo) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
		editor.putInt(PREF_FKEY_VAL, key);
		editor.putBoolean(PREF_FKEY_TURBO, isTurbo);
		editor.commit();
	}
	/**
	 * Both values are saved as strings because updateConfig reads them with getString; frameSkip
	 * is later turned back into a number with Integer.parseInt.
	 */
	static void saveScreenModeConfig(Context c) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
		editor.putString(PREF_SCREEN_MODE, String.valueOf(screenMode));
		editor.putString(PREF_FRAME_SKIP, String.valueOf(frameSkip));
		editor.commit();
	}
	
	/**
	 * The fallback drops the trailing "/" from ROM_PATH. For example, ".../happyfba/" becomes
	 * ".../happyfba".
	 */
	static String getLastDir(Context c) {
		return PreferenceManager.getDefaultSharedPreferences(c).
		    getString(KEY_LAST_DIR, AppConfig.ROM_PATH.substring(0, AppConfig.ROM_PATH.length()-1));
	}
	
	public static void saveLastDir(Context c, String path) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
		editor.putString(KEY_LAST_DIR, path);
		editor.commit();
	}
	
	public static final String KEY_LAST_DIR = "LAST_DIR";
	public static final String KEY_WEBVIEW_URL = "WEBVIEW_URL";
	public static final String KEY_WEBVIEW_TITLE = "WEBVIEW_TITLE";
	
	public static String getStringPref(Context c, String key, String defaultValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String val = prefs.getString(key, defaultValue);
		return val;
	}
	
	public static void saveStringPref(Context c, String key, String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * Returns true when the flag has never been stored. initialise stores false at the end of
	 * startup.
	 */
	static boolean isFirstRun(Context c) {
		return PreferenceManager.getDefaultSharedPreferences(c).
			    getBoolean(PREF_FIRST_RUN, true);
	}
	
	static void setFirstRun(Context c, boolean b) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
		editor.putBoolean(PREF_FIRST_RUN, b);

		editor.commit();
	}
	
	/**
	 * Does nothing unless setDefaultConfig has set restoreKeymap. It rebuilds the default map
	 * through EmuKeyUtils, makes keyMap point to it, and saves the same display settings and
	 * per-player keys that setDefaultConfig writes. It then clears the flag so these steps run
	 * only once.
	 */
	public static void checkDefaultKeymap(Context c) {
		if (restoreKeymap) {
			EmuKeyUtils.autoSetfixedModel(c);
			zenverexDefaultMap = EmuKeyUtils.loadKeytoFBA(c, true);
			AppConfig.keyMap = zenverexDefaultMap;
			SharedPreferences.Editor editor = PreferenceManager.
					getDefaultSharedPreferences(c).edit();
			
			editor.putString(PREF_SCREENT_ORIENT, String.valueOf(screenOrientation));
			editor.putString(PREF_SCREEN_MODE, String.valueOf(screenMode));
			editor.putBoolean(AppConfig.PREF_ENABLE_VPAD, enablePad);
			editor.putBoolean(AppConfig.PREF_ENABLE_VIBRATOR, enableVibrator);
			editor.putBoolean(AppConfig.PREF_ENABLE_PHYSICAL_KEY, enablePhysicalKey);
			
			for (int i = 0; i < AppConfig.MAX_KEY; i++) {
				editor.putInt("KEY_" + i, AppConfig.keyMap[0][i]);
				editor.putInt("1KEY_" + i, AppConfig.keyMap[1][i]);
				editor.putInt("2KEY_" + i, AppConfig.keyMap[2][i]);
				editor.putInt("3KEY_" + i, AppConfig.keyMap[3][i]);
			}
			editor.commit();
			restoreKeymap = false;
		}
	}
	
	/**
	 * Returns true and writes defaults when this is the first run or when the launching intent
	 * carries a "keymap" extra. Otherwise it changes only zenverexDefaultMap and returns false.
	 * The context must be an Activity, because the cast is needed to read the intent.
	 */
	static boolean setDefaultConfig(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		
		Intent intent = ((Activity)c).getIntent();
		int[] vKeymapArray = intent.getIntArrayExtra("keymap");
		
		boolean isFirstRun = prefs.getBoolean(PREF_FIRST_RUN, true);
		// This runs on every call, so zenverexDefaultMap is refreshed even when no defaults are
		// written.
		zenverexDefaultMap = EmuKeyUtils.loadKeytoFBA(c, true);
		
		if (isFirstRun || vKeymapArray != null) {
			Log.e(">>>>>>>>>>>>", "setkeymap");
			restoreKeymap = true;
			KeyValueInfo keyValueInfo = new KeyValueInfo(vKeymapArray);
			SharedPreferences.Editor editor = prefs.edit();
			// Forced defaults: landscape orientation (1), fit screen mode (0), virtual pad on,
			// vibration off and physical keys on. updateConfig later reads these back from
			// preferences.
			screenOrientation = 1;
			screenMode = 0;
			enablePad = true;
			enableVibrator = false;
			enablePhysicalKey = true;
			//自定义手柄键码
			int customGamePadkey[] =  
				new int[] { keyValueInfo.Select,
					keyValueInfo.Start,
					keyValueInfo.LEFT,
					keyValueInfo.UP,
					keyValueInfo.RIGHT,
					keyValueInfo.DOWN,
					keyValueInfo.Cross,
					keyValueInfo.Circle,
					keyValueInfo.Square,
					keyValueInfo.Triangle,
					keyValueInfo.L1,
					keyValueInfo.R1};
			
			// keyMap and zenverexDefaultMap now share one array object, so edits through either one
			// change both.
			keyMap = zenverexDefaultMap;
			editor.putString(PREF_SCREENT_ORIENT, String.valueOf(screenOrientation));
			editor.putString(PREF_SCREEN_MODE, String.valueOf(screenMode));
			editor.putBoolean(AppConfig.PREF_ENABLE_VPAD, enablePad);
			editor.putBoolean(AppConfig.PREF_ENABLE_VIBRATOR, enableVibrator);
			editor.putBoolean(AppConfig.PREF_ENABLE_PHYSICAL_KEY, enablePhysicalKey);
			
			for (int i = 0; i < AppConfig.MAX_KEY; i++) {
				editor.putInt("KEY_" + i, AppConfig.keyMap[0][i]);
				editor.putInt("1KEY_" + i, AppConfig.keyMap[1][i]);
				editor.putInt("2KEY_" + i, AppConfig.keyMap[2][i]);
				editor.putInt("3KEY_" + i, AppConfig.keyMap[3][i]);
			}
			// commit writes synchronously, so the updateConfig call that initialise makes right
			// after this already sees the new values.
			editor.commit();
			return true;
		}
		return false;
	}
	
	/**
	 * path must end with a separator, because file names are appended to it directly. An
	 * IOException on one file is printed and the loop moves on to the next file. Streams are
	 * closed by try-with-resources.
	 */
	static void createResFile(Context c, String path, String[] files, boolean overwrite) {
		File pathDir = new File(path);
		if(!pathDir.exists()) {
			pathDir.mkdirs();
		}
		
		AssetManager assets = c.getAssets();
		for (int i = 0; i < files.length; i++) {
			try {
				File f = new File(path + files[i]);
				// When overwrite is false, an existing file is left as it is. This keeps files the
				// user has replaced from being reset on each start.
				if(overwrite || !f.exists()) {
					try (InputStream in = assets.open(files[i], AssetManager.ACCESS_BUFFER);
							OutputStream out = new FileOutputStream(path + files[i])) {
						byte[] buffer = new byte[1024];
						int read;
						while((read = in.read(buffer)) > 0){
							out.write(buffer, 0, read);
						}
						out.flush();
					}
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the slot index (0 to 14) whose keycode matches, or -1. When several slots hold the
	 * same keycode, the lowest slot wins. Keycodes of 0 or less always return -1, so unmapped 0
	 * entries never match. player must be 0 to 3.
	 */
	public static int getMappedKey(int player, int keycode) {
		if (keycode > 0) {
			for(int i = 0; i < MAX_KEY; i++) {
				if(keycode == keyMap[player][i]) {
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Same lookup, except that when romName is exactly "3", a match on slot 0 returns -1 instead
	 * of 0.
	 */
	public static int getMappedKey(int player, int keycode, String romName) {
		if (keycode > 0) {
			for(int i = 0; i < MAX_KEY; i++) {
				if(keycode == keyMap[player][i]) {
					if(romName != null && romName.equals("3") && i == 0) return -1;
					return i;
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * Order matters here. Folders must exist before assets are copied. setDefaultConfig must
	 * commit its defaults before updateConfig reads them into the fields. The first-run flag is
	 * cleared last, so an earlier exception leaves it true for the next start.
	 */
	public static void initialise(Context c) {
		restoreKeymap = false;
		createAppDir(c);
		// restoreKeymap is cleared just before this call, so it ends up true only if this call
		// wrote defaults.
		setDefaultConfig(c);

		updateConfig(c);

		String[] infoFiles = {"listcn.txt", "drvrom.xml"};  
		String[] cheatFiles = {"cheat.zip"};
		String[] romFiles = {"neogeo.zip", "pgm.zip"};
		createResFile(c, APP_PATH, romFiles, false);
		createResFile(c, INFO_PATH, infoFiles, false);
		createResFile(c, CHEAT_PATH, cheatFiles, false);
		setFirstRun(c, false);
	}
	/**
	 * Gives an id the first free slot, or returns the slot it already holds. Slots are checked in
	 * order, so for ids 7 then 9 the results are 0 and 1. When all four slots hold other ids, a
	 * fifth device gets player 0.
	 */
	public static int deviceIDtoPlayer(int id) {
		
		for (int i = 0; i < MAX_PLAYER; i++) {
				if(devicesID[i] == 0) {
					devicesID[i] = id;
					return i; 
				}
				if(devicesID[i] == id) {
					return i;
				}
		}
		return 0;
	}
	
	/**
	 * Reloads every setting from preferences into the static fields and then reloads the key maps.
	 */
	public static void updateConfig(Context c) {
		language = c.getResources().getConfiguration().locale.getLanguage()
				.equals("zh") ? 1 : 0;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(c);
		
		enableAudio = prefs.getBoolean(PREF_ENABLE_AUDIO, true);
		// Render mode precedence: VR if that flag is set, otherwise GPU if its flag is true (the
		// default), otherwise CPU.
		boolean bGPURender = prefs.getBoolean(PREF_RENDER_MODE, true);
		boolean bVRMode = prefs.getBoolean(PREF_VR_MODE, false);
		if (bVRMode)
			renderMode = RENDER_MODE_VR;
		else if (bGPURender)
			renderMode = RENDER_MODE_GPU;
		else
			renderMode = RENDER_MODE_CPU;
		renderQuality = prefs.getBoolean(PREF_RENDER_QUALITY, true);
		
		String sOriDef = "1";
		String sOri = prefs.getString(PREF_SCREENT_ORIENT, sOriDef);
		// A stored string outside "0" to "4" matches no branch and leaves screenOrientation
		// unchanged. The screen mode parsing below works the same way.
		if(sOri.equalsIgnoreCase("0")) {
			screenOrientation = ORIENT_AUTO;
		} else if(sOri.equalsIgnoreCase("1")) {
			screenOrientation = ORIENT_LANDSCAPE;
		} else if(sOri.equalsIgnoreCase("2")) {
			screenOrientation = ORIENT_PORTRAIT;
		} else if(sOri.equalsIgnoreCase("3")) {
			screenOrientation = ORIENT_LANDSCAPE_REV;
		} else if(sOri.equalsIgnoreCase("4")) {
			screenOrientation = ORIENT_PORTRAIT_REV;
		}
		
		String sModeDef = "0";
		String sMode = prefs.getString(PREF_SCREEN_MODE, sModeDef);
		if(sMode.equalsIgnoreCase("0")) {
			screenMode = SCREEN_MODE_FIT;
		} else if(sMode.equalsIgnoreCase("1")) {
			screenMode = SCREEN_MODE_FULL;
		} else if(sMode.equalsIgnoreCase("2")) {
			screenMode = SCREEN_MODE_ORIGIN;
		} else if(sMode.equalsIgnoreCase("3")) {
			screenMode = SCREEN_MODE_RATIO3TO4;
		} else if(sMode.equalsIgnoreCase("4")) {
			screenMode = SCREEN_MODE_RATIO4TO3;
		}
		
		String frameDef = "-1";
		String frameSkipset = prefs.getString(PREF_FRAME_SKIP, frameDef);
		// A stored value that is not an integer would throw NumberFormatException here.
		// saveScreenModeConfig always stores String.valueOf of an int.
		frameSkip = Integer.parseInt(frameSkipset);
		
		turboSpeed = prefs.getInt(PREF_TURBO_SPEED, 8);
		enableVibrator = prefs.getBoolean(PREF_ENABLE_VIBRATOR, true);
		enablePad = prefs.getBoolean(PREF_ENABLE_VPAD, true);
		bOldPadStyle = prefs.getBoolean(PREF_VPAD_OLDSTYLE, true);
		bAutoLayoutBtn = prefs.getBoolean(PREF_VPAD_AUTOLAYOUT, true);
		enablePhysicalKey = prefs.getBoolean(PREF_ENABLE_PHYSICAL_KEY, false);
		
		loadKeyMapConfig(c);
		
		log(autoSearchRom + " " + enableAudio + " " + enableVibrator + " " + renderMode + " " + screenMode 
				+ " " + vkeypadLayout + " " + controlScale + " " + enablePhysicalKey);
	}
	
	/**
	 * The context must be an Activity. An unknown orientation value changes neither the requested
	 * orientation nor landscape.
	 */
	public static void lockScreenOrientation(Context c, int orientation) {
		Activity a = (Activity) c;

		switch (orientation) {
		case ORIENT_AUTO:
			a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			landscape = false;
			break;
		case ORIENT_PORTRAIT:
			a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			landscape = false;
			break;
		case ORIENT_LANDSCAPE:
			a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			landscape = true;
			break;
		case ORIENT_LANDSCAPE_REV:
			a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			landscape = true;
			break;
		case ORIENT_PORTRAIT_REV:
			a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			landscape = false;
			break;
		default:
			break;
		}
		
		// This stores the screenOrientation field, not the orientation argument, so the stored
		// value reflects whatever that field holds.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
		editor.putString(PREF_SCREENT_ORIENT, String.valueOf(screenOrientation));
		editor.commit();
	}

	/**
	 * Counts entries in /sys/devices/system/cpu whose names match "cpu" followed by one digit.
	 */
	public static int getNumCores() {
		// Filters to only read the "cpu" entries in the dir
		class CpuFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {
				// Check if filename is "cpu", followed by a single digit number
				if (Pattern.matches("cpu[0-9]", pathname.getName()))
					return true;
				return false;
			}
		}

		int cores = 1;
		try {
			File dir = new File("/sys/devices/system/cpu/");
			File[] files = dir.listFiles(new CpuFilter());
			// If listing fails, files is null and the resulting exception is caught, so cores
			// stays 1. A folder with no matching entries gives 0.
			cores = files.length;
		} catch (Exception e) {
		}
		return cores;
	}

	/**
	 * Builds both allRomInfo and an ordered list from the native driver table. getDrvInfo field 0
	 * is used as the name, 6 as the board text and 10 as the category. It then writes the list to
	 * drvrom.xml in INFO_PATH, replacing any copy made from the assets.
	 */
	static void createRomInfoXml(Context c) {
		List<RomInfo> allRomInfoList = new ArrayList<RomInfo>();
		allRomInfo = new HashMap<String, RomInfo>();
		int romCount = FbaEmu.getRomInfo("", 3);
		for (int i = 0; i < romCount; i++) {
			String name = FbaEmu.getDrvInfo(0, i);
			String sBoard = FbaEmu.getDrvInfo(6, i);
			String sCatogary = FbaEmu.getDrvInfo(10, i);
			
			RomInfo rInfo = new RomInfo();
			rInfo.ID = String.valueOf(i);
			rInfo.name = name;
			rInfo.sBoard = sBoard;
			rInfo.sCatogary = sCatogary;
			rInfo.board = getGameBoard(sBoard);
			// The literal text "null" maps to category 5. Any other value that is not numeric
			// would make Integer.valueOf throw, and that exception is not caught in this loop.
			if(sCatogary.equalsIgnoreCase("null")) {
				rInfo.catogary = 5;
			} else {
				rInfo.catogary = getGameCatagory(Integer.valueOf(sCatogary));
			}
			
			// Two drivers with the same name keep only the later one in the map, but both stay in
			// the list written to XML.
			allRomInfo.put(name, rInfo);
			allRomInfoList.add(rInfo);
		}

		File outFile = new File(INFO_PATH + "drvrom.xml");
	     try (FileOutputStream fos = new FileOutputStream(outFile)) { 
	    	 OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8"); 
	    	 BufferedWriter writer = new BufferedWriter(osw);
	    	 RomInfoXml.writeXML(allRomInfoList, writer);
	    	 writer.flush();  
	    	 writer.close(); 
	     } catch(Exception e) { 
	          e.printStackTrace(); 
	     } 
	}
	
	/**
	 * Loads drvrom.xml only while allRomInfo is null. If the read throws, the map stays null and
	 * the next call tries again.
	 */
	public static void getAllRomInfo(Context c) {
		if(allRomInfo == null){			
			File xmlFile = new File(INFO_PATH + "drvrom.xml");
			try {
				allRomInfo = RomInfoXml.readXMLToMap(new FileInputStream(xmlFile));
			} catch (Exception e) {
				e.printStackTrace();
			} 	
		}
	    	
	}
	
	/**
	 * Maps a native category index to one of six groups 0 to 5. Indexes outside 0 to 19 give 5.
	 * Example: 3 gives 0 and 14 gives 3.
	 */
	public static int getGameCatagory(int romCategory) {
		int catagory = 5;
		int[] catogaries = new int[]{2, 2, 1, 0, 5, 4, 4, 4, 4, 4, 4, 2, 4, 4, 3, 3, 5, 4, 3, 2};
		if(romCategory < 0 || romCategory >= catogaries.length)
			return catagory;
		catagory = catogaries[romCategory];
		return catagory;
	}
	
	/**
	 * Example: 8 is binary 1000, so the loop shifts three times, i becomes 3 and the result is
	 * "VSFIGHT". Both 0 and 1 give "HORSHOOT". A highest set bit at position 20 or above gives
	 * "unknown". A negative value never shifts down to 1, so the loop stops at i = 32 and the
	 * result is "unknown".
	 */
	public static String getGameType(int gameType) {
		int i = 0;
		String[] s = {"HORSHOOT" , "VERSHOOT" , "SCRFIGHT" , "VSFIGHT", "BIOS", "BREAKOUT", "CASINO", "BALLPADDLE", "MAZE", "MINIGAMES", "PINBALL",
				"PLATFORM", "PUZZLE", "QUIZ", "SPORTSMISC", "SPORTSFOOTBALL", "MISC", "MAHJONG", "RACING", "SHOOT"};
		if (gameType != 1 && gameType != 0){
			// index of the highest set bit
			for(; gameType != 1 && i < 32; i++){
				gameType = gameType >> 1;
			}
		}
		if(i < s.length){
			return s[i];
		}else
		return "unknown";
	}


	/**
	 * Finds the first listed name contained in the board text (case-sensitive) and returns its
	 * hardware id, or 5 if none matches. "CPS-3" gives the same id as "CPS3", and "CPS Changer"
	 * the same as "CPS1". Example: "Capcom CPS2" gives 1.
	 */
	public static int getGameBoard(String sBoard) {
		
		int board;
		String[] sBoards = {"Neo Geo", "CPS1", "CPS2", "CPS3", "PolyGameMaster", "CPS-3", "CPS Changer"};
		int[] hardwareID = {3, 0, 1, 2, 4, 2, 0};
		int otherBoard = 5;
		
		for (int i = 0; i < sBoards.length; i++) {
			if (sBoard.contains(sBoards[i])) {
				board = hardwareID[i];
				return board;
			}
		}
		return otherBoard;
	}

	public static String getLibDir(Context context){
		String libDir = "/data/data/com.zenverex.emulator/lib";
		
		try {
			File fileDir = context.getCacheDir();
			libDir = fileDir.getCanonicalPath();
			// replace changes every "cache" in the canonical cache path. For example,
			// "/data/user/0/app/cache" becomes "/data/user/0/app/lib". If an exception occurs, the
			// fixed fallback path is returned.
			libDir = libDir.replace("cache", "lib");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return libDir;
	}
}
