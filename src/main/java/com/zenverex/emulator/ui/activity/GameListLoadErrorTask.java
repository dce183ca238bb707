/*
 * Runnable posted by GameListLoadCallback.onError that applies a failed game list request to
 * GameListActivity. It hides loading and makes sure an adapter exists. It ends the refresh and
 * clears loading before any error display. It then shows either a full-screen error or a toast,
 * chosen by requestType and the current connection state.
 */
package com.zenverex.emulator.ui.activity;

import android.view.View;

import com.jiji.emulator.R;
import com.zenverex.emulator.ui.emulatorlist.CatalogueAdapter;
import com.zenverex.sdk.util.NetworkMonitor;
import com.zenverex.sdk.util.ToastUtils;

class GameListLoadErrorTask implements Runnable {
    final GameListLoadCallback parent;
    private final int requestType;

    GameListLoadErrorTask(GameListLoadCallback parent, int requestType) {
        this.parent = parent;
        this.requestType = requestType;
    }

    @Override
    public void run() {
        if (parent.activity.loadingView != null) {
            parent.activity.loadingView.setVisibility(View.GONE);
        }
        // The adapter is built from the current gameList, so games already loaded before the
        // failure stay in the list.
        if (parent.activity.adapter == null) {
            parent.activity.adapter = new CatalogueAdapter(parent.activity.layoutRes, parent.activity.context, parent.activity.gameList, parent.activity.options);
            parent.activity.gameListView.setAdapter(parent.activity.adapter);
        }
        // Done before the error view check, so the refresh stops and loading is cleared even when
        // the layout has no error view.
        parent.activity.gameListView.onRefreshComplete();
        parent.activity.loading = false;
        if (parent.activity.errorView != null) {
            // Only requestType 1 replaces the list with the error view. Any other type keeps the
            // list visible and toasts. Example: type 2 while online toasts net_error.
            if (this.requestType == 1) {
                parent.activity.gameListView.setVisibility(View.GONE);
                parent.activity.errorView.setVisibility(View.VISIBLE);
                // Offline shows no_network; online shows the load-failure text again.
                if (!new NetworkMonitor(parent.activity.context).isConnected()) {
                    parent.activity.errorText.setText(parent.activity.getString(R.string.no_network));
                } else {
                    parent.activity.errorText.setText(parent.activity.getString(R.string.game_list_error));
                }
            } else {
                // Offline the toast is no_network; online it is net_error.
                if (!new NetworkMonitor(parent.activity.context).isConnected()) {
                    ToastUtils.showRes(parent.activity.context, R.string.no_network);
                } else {
                    ToastUtils.showRes(parent.activity.context, R.string.net_error);
                }
            }
        }
    }
}
