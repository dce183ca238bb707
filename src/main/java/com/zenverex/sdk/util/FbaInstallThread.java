/*
 * Prepares one emulator install on its own thread. run first calls downloadEmulator on the host
 * with the stored type and continues only while the host's downloading flag is true.
 */
package com.zenverex.sdk.util;

import java.io.File;

/**
 * 用于安装Fba安装包的后台线程类。
 */
class FbaInstallThread extends Thread {
    final EmulatorLauncher host;

    private final String emulatorType;

    private final PrivacyGate.ResultCallback callback;

    FbaInstallThread(final EmulatorLauncher h, final
        String type, final PrivacyGate.ResultCallback cb) {
        host = h;
        emulatorType = type;
        callback = cb;
    }

    @Override
    public void run() {
        host.downloadEmulator(emulatorType);
        if (host.downloading) {
            final File emulatorFile = host.extractAssetApk("aFBA.apk");
            // A null result from extractAssetApk stops here, so checkAgreement runs only when the
            // asset file is present.
            if (emulatorFile != null) {
                host.emulatorInstaller.checkAgreement(
                        emulatorFile.getAbsolutePath(),
                        "com.zenverex.emu.afba", callback);
            }
        }
    }
}
