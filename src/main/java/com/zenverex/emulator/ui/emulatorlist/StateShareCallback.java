/*
 * Handles the server's answer to a check made before sharing a save state. Status "1" uploads the
 * state file, plus its thumbnail when present, with the game id, file name, md5 and the trimmed
 * text typed into the edit text as the description. Any other status shows the already-shared
 * toast. The upload runs through UploadTask, whose success goes to ShareSuccessListener; context
 * and callbacks are reached through owner.parent.adapter.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.widget.EditText;
import android.widget.PopupWindow;

import com.jiji.emulator.R;
import com.zenverex.emulator.entity.CheckStatus;
import com.zenverex.emulator.entity.StateAllInfo;
import com.zenverex.emulator.ui.activity.task.UploadTask;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.NetworkMonitor;
import com.zenverex.sdk.util.ToastUtils;

import java.io.File;
import java.util.HashMap;

@SuppressWarnings("deprecation")
class StateShareCallback implements ResultCallback<CheckStatus, Exception> {
    final ShareConfirmClickListener owner;
    private final StateAllInfo info;
    private final EditText text;
    private final PopupWindow window;

    StateShareCallback(ShareConfirmClickListener owner, StateAllInfo info, EditText text, PopupWindow window) {
        this.owner = owner;
        this.info = info;
        this.text = text;
        this.window = window;
    }

    @Override
    public void onSuccess(CheckStatus result) {
        if ("1".equals(result.getStatus())) {
            String localStatePath = info.getStatePath();
            String localPngPath = info.getPngPath();
            File stateFile = new File(localStatePath);
            File pngFile = new File(localPngPath);
            // Nothing is uploaded when the state file is missing, yet the popup below is still
            // dismissed.
            if (stateFile.exists()) {
                HashMap<String, String> uploadFiles = new HashMap<String, String>();
                uploadFiles.put("archive_zip", localStatePath);
                if (pngFile.exists()) {
                    uploadFiles.put("thumbnail", localPngPath);
                }
                NetworkMonitor networkMonitor = new NetworkMonitor(
                        owner.parent.adapter.context);

                // With no connection it returns before the dismiss, so the popup is left open.
                if (!networkMonitor.isConnected()) {
                    ToastUtils.showRes(owner.parent.adapter.context,
                                    R.string.upload_nonetwork);
                    return;
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("gameid", info.getMyGame().getGameid());
                // For a path like "a/b/slot1.sta" the name sent is "slot1.sta"; a path with no
                // separator gives -1 here, so the whole path is sent.
                int archiveNameIndex = info.getStatePath().lastIndexOf(File.separator);
                params.put("archive_name",
                        info.getStatePath().substring(archiveNameIndex + 1,
                                info.getStatePath().length()));
                params.put("md5", info.getMd5());
                params.put("description", text.getText().toString().trim());

                UploadTask stateShare = new UploadTask(
                        owner.parent.adapter.context, uploadFiles, false, params, new ShareSuccessListener(this));
                stateShare.execute();
            }

            if (window != null) {
                window.dismiss();
            }
        } else {
            ToastUtils.showRes(owner.parent.adapter.context, R.string.state_shared);
            // 已经分享过
        }
    }

    /**
     * Errors from the check are dropped: there is no toast, and the popup stays as it is.
     */
    @Override
    public void onError(Exception e) {
        // Do nothing...
    }
}
