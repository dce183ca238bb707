package com.zenverex.emulator.ui.emulatorlist;

import com.jiji.emulator.R;
import com.zenverex.emulator.entity.RestoreCheck;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.ToastUtils;

/**
 * Shows the store's answer on the cloud archives. A reply without a list (a refused account)
 * throws here, which the request's listener hands to onError.
 */
class StateSubmitResultCallback implements ResultCallback<RestoreCheck, Exception> {
    final StateSubmitCallback owner;

    StateSubmitResultCallback(StateSubmitCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(RestoreCheck result) {
        owner.adapter.archiveList.addAll(result.getList());
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Exception e) {
        ToastUtils.showRes(owner.adapter.context, R.string.net_error);
    }
}
