/*
 * Sends one archive_restore request per ArchiveCheck on a background thread, building each request
 * from the owner's session uid and ticket, client parameters and the archive's md5. A non-null
 * reply is handed to the owner's downloadArchive and then reported to the owner's handler. A null
 * reply skips that archive with no message.
 */
package com.zenverex.sdk.util;

import android.os.Message;

import com.zenverex.emulator.entity.ArchiveCheck;
import com.zenverex.emulator.entity.StateDownloadInfo;
import com.zenverex.emulator.util.ClientParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/** 用于存档文件恢复请求的后台线程类。 */
class ArchiveRestoreThread extends Thread {
    final StateDownloader owner;

    private final List<ArchiveCheck> archives;

    ArchiveRestoreThread(final StateDownloader o,
                         final List<ArchiveCheck> archives) {
        owner = o;
        this.archives = archives;
    }

    @Override
    public void run() {
        // Archives are handled one after another in list order, and each request finishes before
        // the next starts. An empty list sends nothing.
        for (int i = 0; i < archives.size(); i++) {
            ArchiveCheck archiveCheck = archives.get(i);
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("model", "appstore"));
            params.add(new BasicNameValuePair("action", "archive_restore"));
            params.add(new BasicNameValuePair("uid", owner.appStoreSession
                    .getUid() + ""));
            params.add(new BasicNameValuePair("clientparams", ClientParams
                    .build(owner.context)));
            params.add(new BasicNameValuePair("md5", archiveCheck.getMd5()));
            params.add(new BasicNameValuePair("ticket", owner.appStoreSession
                    .getTicket()));
            // The current time in milliseconds becomes the _t query value, so consecutive request
            // URLs differ.
            StateDownloadInfo sdinfo = StateDownloader.postRequest(
                    "http://client.appstore.example/clientapi/?_t="
                            + System.currentTimeMillis(), params, 3, 3);
            if (sdinfo != null) {
                Logger.info("dev_user", sdinfo.getArchive_name()
                        + sdinfo.getDownloadurl());
                owner.downloadArchive(sdinfo, archiveCheck);

                // Posted only after downloadArchive returns, with what 11 and the archive's list
                // index as obj. For example, the third archive sends obj 2.
                Message msg = new Message();
                msg.what = 11;
                msg.obj = i;
                owner.handler.sendMessage(msg);
            }
        }

    }
}
