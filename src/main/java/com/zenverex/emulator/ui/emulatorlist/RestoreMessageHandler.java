/*
 * Acts only on messages whose what is 2 and whose obj is a list of archives. A non-empty list is
 * downloaded through StateDownloader with a RestoreDownloadCallback, and an empty one shows the
 * no_need_restore toast. Other what values are ignored.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.os.Handler;
import android.os.Message;

import com.jiji.emulator.R;
import com.zenverex.sdk.util.StateDownloader;
import com.zenverex.sdk.util.ToastUtils;

import java.util.ArrayList;

class RestoreMessageHandler extends Handler {
    final ArchiveRestoreAdapter adapter;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so the handler
     * must be created on a thread that has one.
     */
    RestoreMessageHandler(ArchiveRestoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        ArrayList need = (ArrayList) msg.obj;
        if (msg.what == 2) {
            if (need.size() > 0) {
                StateDownloader downloader = new StateDownloader(adapter.context);
                downloader.downloadArchives(need, new RestoreDownloadCallback(this));
            } else {
                ToastUtils.showRes(adapter.context, R.string.no_need_restore);
            }
        }
    }
}
