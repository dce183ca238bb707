/*
 * Prepares one emulator install on a background thread. run first calls the host's
 * downloadEmulator with the stored type and goes on only if the host's downloading flag is true
 * afterwards.
 */
package com.zenverex.sdk.util;

import java.io.File;

/**
 * 用于安装Ds安装包的后台线程类。
 */
class DsInstallThread extends Thread {
    final EmulatorLauncher host;

    private final String emulatorType;

    private final PrivacyGate.ResultCallback callback;

    DsInstallThread(final EmulatorLauncher h, final
        String type, final PrivacyGate.ResultCallback cb) {
        host = h;
        emulatorType = type;
        callback = cb;
    }

    @Override
    public void run() {
        host.downloadEmulator(emulatorType);
        if (host.downloading) {
            final File emulatorFile = host.extractAssetApk("nds4droid.apk");
            // When extractAssetApk returns null, the thread ends without calling checkAgreement,
            // so this thread never hands on the callback.
            if (emulatorFile != null) {
                host.emulatorInstaller.checkAgreement(
                        emulatorFile.getAbsolutePath(),
                        "com.zenverex.emu.ds4droid", callback);
            }
        }
    }
}
