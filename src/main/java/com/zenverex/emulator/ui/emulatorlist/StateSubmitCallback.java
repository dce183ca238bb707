/*
 * Receives the locally loaded save states and clears the adapter's archive list. It then sends the
 * states to AppStoreClient as a restore check, formatted with the account uid and submitted with
 * the uid and ticket. The reply goes to StateSubmitResultCallback.
 */
package com.zenverex.emulator.ui.emulatorlist;

import com.zenverex.emulator.entity.StateAllInfo;
import com.zenverex.emulator.ui.activity.StateListFormatter;
import com.zenverex.sdk.account.AccountPrefs;
import com.zenverex.sdk.appstore.request.AppStoreClient;
import com.zenverex.sdk.util.StateListLoader;

import java.util.ArrayList;

class StateSubmitCallback implements StateListLoader.LoadCallback {
    final ArchiveRestoreAdapter adapter;

    StateSubmitCallback(ArchiveRestoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public String onStatesLoaded(ArrayList<StateAllInfo> states) {
        AccountPrefs accountPrefs = new AccountPrefs(adapter.context);
        // The list is emptied before the request is sent, so it holds nothing until another part
        // of the code fills it again.
        adapter.archiveList.clear();
        AppStoreClient appstoreClient = AppStoreClient.getInstance(adapter.context);
        // The formatter receives the uid as a string, while the request below gets it in its
        // original form.
        String checkInfo = StateListFormatter.format(states, "" + accountPrefs.getUid());
        appstoreClient.getRestoreCheck(accountPrefs.getUid(), accountPrefs.getTicket(), "", checkInfo, new StateSubmitResultCallback(this));
        return null;
    }
}
