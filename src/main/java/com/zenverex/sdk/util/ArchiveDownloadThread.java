/*
 * Runs one save-state download on its own thread: run passes the StateDownloadInfo's download URL
 * and the stored NetStateInfo to downloadStateFile on the StateDownloader reached through the
 * parent callback's owner.
 */
package com.zenverex.sdk.util;

import com.zenverex.emulator.entity.NetStateInfo;
import com.zenverex.emulator.entity.StateDownloadInfo;

/** 用于将存档文件下载到手机的后台线程类。 */
class ArchiveDownloadThread extends Thread {
    final NetStateCallback parent;

    private final StateDownloadInfo info;

    private final NetStateInfo netInfo;

    ArchiveDownloadThread(final NetStateCallback p,
                          final StateDownloadInfo i,
                          final NetStateInfo n) {
        parent = p;
        info = i;
        netInfo = n;
    }

    @Override
    public void run() {
        parent.owner.downloadStateFile(info.getDownloadurl(),
                netInfo);
    }
}
