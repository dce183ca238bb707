/*
 * Declares the JNI entry points of a native emulator core and adds Java helpers around them.
 * Loading the class loads the native library, so every native method is bound before its first
 * call. The helper methods ask the core for a ROM's player and button counts and write the results
 * into shared static flags in AppConfig and GameConfig for other code to read. Other helpers list
 * a game's IPS patch files in sorted order and compute a hex MD5 of the app's own signature,
 * returning an empty string on failure.
 */
package com.zenverex.emu.fba;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;

import com.zenverex.emu.afba.AppConfig;
import com.zenverex.emu.afba.GameConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FbaEmu {

    public static int CONTROL_TYPE_STATUS = 1;
    public static int CONTROL_CMD_RESUME = 1, CONTROL_CMD_RESET = 2, CONTROL_CMD_STOP = 3;

    public static native int init(int cpu_core_count);

    public static native int deinit();

    public static native int loadState(String filename);

    public static native int saveState(String filename);

    public static native int loadRom(String filename, Context content);

    public static native int unloadRom();

    public static native int setControl(int type, int cmd);

    public static native int setGLQuality(int quality);

    public static native int coreLoop(int frame);

    public static native int drawGL();

    public static native int drawGLVR(int x, int y);

    public static native int drawBmp(Bitmap bitmap);

    public static native int setSoundEnable(int state);

    public static native int getVideoWidth();

    public static native int getVideoHeight();

    public static native int soInit(int screen_width, int screen_height, String cache, String priv,
                                    Context activity);

    public static native int getRomInfo(String filename, int type);

    public static native String getRomText(String filename, int type, int infoindex);

    public static native String getDrvInfo(int type, int drv_index);

    public static native int setKeyState(int player, int state);

    public static native int ipsInit(int max_patch);

    public static native int addIpsPatch(String filename);

    public static native String getIpsPatchDesc(String patchname);

    public static native int enableIpsPatch(int patch);

    public static native int cheatEnable(int cheat_index, int option_index);

    public static native String getCheatOptionName(int cheat_index, int option_index);

    public static native int getCheatOptionCount(int cheat_index);

    public static native int readByte(int address);

    public static native int toggleSprint(int state);

    static {
        // Runs once when the class initializes; if the library cannot be loaded, class
        // initialization fails and no method here can be used.
        System.loadLibrary("main");
    }

    public static ArrayList<String> getIpsPaths(String name) {

        // The game name is appended with no separator added, so the result is a subdirectory only
        // if IPS_PATH already ends with one.
        String pathname = AppConfig.IPS_PATH + name;

        File file = new File(pathname);
        File[] files = file.listFiles();
        ArrayList<String> paths = new ArrayList<String>();
        // listFiles returns null when the path is missing or is not a directory, which yields an
        // empty list instead of an exception.
        if (files != null) {
            for (File f : files) {
                // Keeps only regular files whose path ends in the case-sensitive suffix .dat;
                // subdirectories are skipped.
                if (f.isFile() && f.getPath().endsWith(".dat")) {
                    paths.add(f.getPath());
                }
            }
        }

        // Plain string order, so "p10.dat" sorts before "p2.dat".
        Collections.sort(paths, new SortComparator());
        return paths;
    }

    public static int getMaxPlayer(String romName) {
        // The core's value is used as the player count; a count above one also turns on the shared
        // player-button flag as a side effect.
        int maxplayers = getRomInfo(romName, 4);

        AppConfig.bShowPlayerBtn = maxplayers > 1;

        return maxplayers;
    }

    public static int getBtnCount(String romName) {
        int keys = getRomInfo(romName, 5);

        // Clamps to 1..6, mapping anything else to 6: 0 or -1 gives 6, 8 gives 6, and 4 stays 4.
        keys = 0 < keys && keys <= 6 ? keys : 6;

        // One flag per button, in order; with keys = 4, buttons a to d are shown and e and f are
        // hidden. After the clamp, akeyShow is always true.
        GameConfig.akeyShow = keys > 0;
        GameConfig.bkeyShow = 1 < keys;
        GameConfig.ckeyShow = 2 < keys;
        GameConfig.dkeyShow = 3 < keys;
        GameConfig.ekeyShow = 4 < keys;
        GameConfig.fkeyShow = 5 < keys;

        return keys;
    }

    /**
     * Raw Comparator ordering by String.compareTo; it throws ClassCastException if it is given
     * elements that are not Strings.
     */
    public static class SortComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return ((String) o1).compareTo((String) o2);
        }

    }

    /**
     * 获取合法应用签名 MD5
     */
    public static String getSignMD5(Context context) {
        return getPackSignMd5(context);
    }

    private static String getPackSignMd5(Context context) {
        String sPkgSign = "";
        try {
            PackageManager manager = context.getPackageManager();
            // GET_SIGNATURES fills packageInfo.signatures with the signatures of this app's own
            // package.
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf
                    .generateCertificate(new ByteArrayInputStream(signatures[0].toByteArray()));
            // The hashed input is the first signature in its hex character form, trimmed.
            sPkgSign = signatures[0].toCharsString().trim();
            sPkgSign = MD5(sPkgSign);

        } catch (Exception e) {
            e.printStackTrace();
            sPkgSign = "";
        }
        return sPkgSign;
    }

    private static String MD5(String str) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        char[] charArray = str.toCharArray();
        byte[] buff = new byte[charArray.length];
        // Each char is narrowed to its low 8 bits; the only caller passes hex text, so no data is
        // lost.
        for (int i = 0; i < charArray.length; i++) {
            buff[i] = (byte) charArray[i];
        }
        byte[] aa = md5.digest(buff);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < aa.length; i++) {
            int val = (aa[i]) & 0xff;
            // Pads single-digit bytes so that each byte gives two hex digits, e.g. 0x0A becomes
            // "0a", which makes a 32-character result.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

}
