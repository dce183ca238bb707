/*
 * A dialog button listener that starts an emulator core on the stored ROM path, choosing the
 * EmulatorLauncher Base start method by the system code it was given at construction.
 */
package com.zenverex.sdk.util;

import android.content.DialogInterface;

/** 用于响应模拟器启动消息的listener. */
class NewVersionLaunchListener implements DialogInterface.OnClickListener {
    final EmulatorLauncher host;

    private final String system;

    private final String romPath;

    NewVersionLaunchListener(final EmulatorLauncher h,
                              final String s, final String r) {
        host = h;
        system = s;
        romPath = r;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // Codes are compared case-sensitively and system must be non-null; any code other than
        // SFC, FC, MD, GBA or GBC makes the click do nothing.
        if (system.equals("SFC")) {
            host.startSnesBase(romPath);
        } else if (system.equals("FC")) {
            host.startNesBase(romPath);
        } else if (system.equals("MD")) {
            host.startGenesisBase(romPath);
        } else if (system.equals("GBA")) {
            host.startGbaBase(romPath);
        } else if (system.equals("GBC")) {
            host.startGbcBase(romPath);
        }
    }
}
