/*
 * Holds fixed storage locations, most under a ZenveRex folder on external storage, and reads one
 * boolean setting. The paths are computed once, when the class loads.
 */
package com.zenverex.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class StoragePaths {
    public static final String externalRoot = Environment
            .getExternalStorageDirectory().getAbsolutePath();
    /**
     * Unlike the other paths, this one carries no storage root, so callers must resolve it against
     * one.
     */
    public static final String downloadDir = "ZenveRex" + File.separator + "Download" + File.separator;
    public static final String emulatorsDir = externalRoot + File.separator + "ZenveRex" + File.separator + "Emulators" + File.separator;
    public static final String stateDir = externalRoot + File.separator + "ZenveRex" + File.separator + "state" + File.separator;
    public static final String gameInfoDbPath = externalRoot + File.separator + "ZenveRex" + File.separator + "dbback" + File.separator + "gameinfo.db";
    public static final String logDir = externalRoot + File.separator + "ZenveRex" + File.separator + "log" + File.separator;
    /**
     * Build.VERSION.SDK is the API level as a string, giving names such as
     * MODEL-19-downloadlog.txt.
     */
    public static final String downloadLogName = Build.MODEL+"-" + Build.VERSION.SDK+"-downloadlog.txt";
    public static final String configAccountPath = externalRoot + File.separator + "ZenveRex" + File.separator + "dbback" + File.separator + "Config_Account.xml";
    public static final String imageCacheDir = externalRoot + File.separator + "ZenveRex" + File.separator + "Cache" + File.separator + "Image" + File.separator;
    public static final String iconCacheDir = externalRoot + File.separator + "ZenveRex" + File.separator + "Cache" + File.separator + "Icon" + File.separator;

    public static boolean isFlowEnabled(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        int mode = 0;
        // MODE_MULTI_PROCESS exists from API 9, so older devices open the preferences with mode 0.
        // On newer devices the file is rechecked, so writes from other processes are seen.
        if (sdkVersion > 8) {
            mode = Context.MODE_MULTI_PROCESS;
        }
        SharedPreferences sp = context.getSharedPreferences("Config_Setting", mode);
        // Defaults to false when the key was never written.
        return sp.getBoolean("flow", false);
    }
}
