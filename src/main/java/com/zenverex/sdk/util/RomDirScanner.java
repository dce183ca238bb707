/*
 * Prepares the Roms folder under the configured work path on whichever thread runs it. Arcade
 * files go to Roms/ARCADE, default and MAME ROMs are extracted next, and PS files go to Roms/PS
 * last.
 */
package com.zenverex.sdk.util;

import java.io.File;

/** 准备Roms目录下各平台文件的后台任务。 */
class RomDirScanner implements Runnable {
    final EmulatorLauncher host;

    RomDirScanner(final EmulatorLauncher h) {
        host = h;
    }

    @Override
    public void run() {
        final String workPath = DldConfigStore
                .getWorkPath(host.context);
        host.copyArcadeBios(workPath + File.separator + "Roms"
                + File.separator + "ARCADE");
        host.extractDefaultRoms();
        host.extractMameRoms();
        host.copyPsBios(workPath + File.separator + "Roms"
                + File.separator + "PS");
    }
}
