/*
 * After an upload succeeds, shows the share_success toast and then calls the adapter callback's
 * onFinished, reaching both through StateShareCallback's owner.parent.adapter chain.
 */
package com.zenverex.emulator.ui.emulatorlist;

import com.jiji.emulator.R;
import com.zenverex.emulator.ui.activity.task.UploadTask;
import com.zenverex.sdk.util.ToastUtils;

class ShareSuccessListener implements UploadTask.OnUploadListener {
    final StateShareCallback owner;

    ShareSuccessListener(StateShareCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onShareSuccess() {
        ToastUtils.showRes(owner.owner.parent.adapter.context,
                        R.string.share_success);
        owner.owner.parent.adapter.callback.onFinished();
    }
}
