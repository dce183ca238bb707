/*
 * Turns a successful state-download lookup into a download thread. onSuccess starts a new
 * ArchiveDownloadThread with this callback, the result and the stored NetStateInfo, while onError
 * starts nothing.
 */
package com.zenverex.sdk.util;

import com.zenverex.emulator.entity.NetStateInfo;
import com.zenverex.emulator.entity.StateDownloadInfo;
import com.zenverex.sdk.appstore.ResultCallback;

class NetStateCallback implements ResultCallback<StateDownloadInfo, Exception> {
    final StateDownloader owner;

    private final NetStateInfo netInfo;

    NetStateCallback(final StateDownloader o,
                     final NetStateInfo i) {
        owner = o;
        netInfo = i;
    }

    @Override
    public void onSuccess(StateDownloadInfo result) {
        new ArchiveDownloadThread(this, result,
                netInfo).start();
    }

    @Override
    public void onError(Exception exception) {

    }
}
