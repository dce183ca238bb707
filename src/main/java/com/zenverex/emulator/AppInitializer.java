package com.zenverex.emulator;

import com.zenverex.emulator.push.PushBindUtils;
import com.zenverex.sdk.util.DldConfigStore;
import com.zenverex.sdk.util.EmulatorLauncher;
import com.zenverex.sdk.util.PathUtils;

/**
 * What the splash starts once: the games folders, the first-run ROM and BIOS preparation (on its
 * own thread), on the very first run the move of the download records into my games, and the push
 * service with the manifest's key. The image loader is started by the application class.
 */
class AppInitializer {

	static void initialize(Entry entry) {
		PathUtils.createStorageDirs(DldConfigStore.getLocalPath(entry));
		new EmulatorLauncher(entry).startRomPreparation();
		if (entry.versionPrefs.getString("Version", null) == null) {
			new DldConfigStore(entry, "Config_Dld").syncGamesToCache();
		}
		com.baidu.android.pushservice.PushManager.init(entry.getApplicationContext(),
				PushBindUtils.getMetaDataString(entry, "api_key"));
	}
}
