/*
 * A dialog click listener that launches the ROM at romPath through EmulatorLauncher's startSnes,
 * startNes, startGenesis, startGba or startGbc, picked by the system code given at construction.
 */
package com.zenverex.sdk.util;

import android.content.DialogInterface;

/** 用于响应模拟器启动消息的listener. */
class OldVersionLaunchListener implements DialogInterface.OnClickListener {
    final EmulatorLauncher host;

    private final String system;

    private final String romPath;

    OldVersionLaunchListener(final EmulatorLauncher h,
                           final String s, final String r) {
        host = h;
        system = s;
        romPath = r;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // system must be non-null, since equals is called on it; a code outside the five listed
        // leaves the click without effect.
        if (system.equals("SFC")) {
            host.startSnes(romPath);
        } else if (system.equals("FC")) {
            host.startNes(romPath);
        } else if (system.equals("MD")) {
            host.startGenesis(romPath);
        } else if (system.equals("GBA")) {
            host
                    .startGba(romPath);
        } else if (system.equals("GBC")) {
            host
                    .startGbc(romPath);
        }
    }
}
