/*
 * Refreshes the archive restore list when a StateDownloader batch finishes or fails, so the rows
 * rebind either way; success is also logged.
 */
package com.zenverex.emulator.ui.emulatorlist;

import com.zenverex.sdk.util.Logger;
import com.zenverex.sdk.util.StateDownloader;

class RestoreDownloadCallback implements StateDownloader.DownloadCallback {
    final RestoreMessageHandler handler;

    RestoreDownloadCallback(RestoreMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDownloadFinished() {
        handler.adapter.notifyDataSetChanged();
        Logger.info("zhangsan", "downloadSuccess");
    }

    @Override
    public void onDownloadFailed() {
        handler.adapter.notifyDataSetChanged();
    }
}
