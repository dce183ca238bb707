/*
 * Prepares one emulator install off the calling thread. run calls the host's downloadEmulator with
 * the stored type and continues only if the host's downloading flag is true afterwards.
 */
package com.zenverex.sdk.util;

import java.io.File;

/**
 * 用于安装Gens安装包的后台线程类。
 */
class GensInstallThread extends Thread {
    final EmulatorLauncher host;

    private final String emulatorType;

    private final PrivacyGate.ResultCallback callback;

    GensInstallThread(final EmulatorLauncher h, final
        String type, final PrivacyGate.ResultCallback cb) {
        host = h;
        emulatorType = type;
        callback = cb;
    }

    @Override
    public void run() {
        host.downloadEmulator(emulatorType);
        if (host.downloading) {
            final File emulatorFile = host.extractAssetApk("Gensoid.apk");
            // A null file from extractAssetApk ends the thread here, so checkAgreement is called
            // only for an extracted asset.
            if (emulatorFile != null) {
                host.emulatorInstaller.checkAgreement(
                        emulatorFile.getAbsolutePath(),
                        "com.androidemu.gens", callback);
            }
        }
    }
}
