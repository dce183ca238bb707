/*
 * Chooses netplay settings from the emulator core the current activity loads. init reads the
 * activity's android.app.lib_name meta-data, maps the core to the bit where the player index goes
 * in key codes and to an auto-save file suffix, then stores a new EmuNetplayHandler in the static
 * netplayHandler. For any other core it returns false and leaves the handler unchanged.
 */
package com.zenverex.netplay;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import com.syvefen.BaseActivity;

public class EmuConfig {
    public static EmuNetplayHandler netplayHandler;
    public static int snapshot_size = 2;

    public static boolean init(BaseActivity ac, String path)
            throws NameNotFoundException {
        PackageManager pm = ac.getPackageManager();
        ActivityInfo ai;
        ai = pm.getActivityInfo(ac.getComponentName(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
        Bundle aMetaData = ai.metaData;
        String libName = aMetaData.getString("android.app.lib_name");
        int playerBit;
        String subName;
        
        if (libName.equals("mdmain")) {
            playerBit = 30;
            subName = ".0A.gp";
        } else if (libName.equals("nesmain")) {
            playerBit = 8;
            subName = ".fcs";
        } else if (libName.equals("snesmain")) {
            playerBit = 29;
            subName = ".0A.frz";
        } else {
            return false;
        }

        // Replaces the path's last extension with the core's suffix, e.g. /roms/game.nes with
        // nesmain becomes /roms/game.fcs. The path must contain a dot, or substring throws.
        int lastPointAt = path.lastIndexOf(".");
        String autoSavePath = path.substring(0, lastPointAt) + subName;
        netplayHandler = new EmuNetplayHandler(playerBit, autoSavePath, ac);
        return true;
    }
}
