/*
 * Runnable posted by SimpleGameListCallback.onError that applies a failed request to
 * GameListActivity. It hides loading and makes sure an adapter exists, built from the current
 * gameList. It ends the refresh and clears loading before any error display. It then shows a
 * full-screen error for requestType 1, or a connectivity-dependent toast otherwise.
 */
package com.zenverex.emulator.ui.activity;

import android.view.View;

import com.jiji.emulator.R;
import com.zenverex.emulator.ui.emulatorlist.CatalogueAdapter;
import com.zenverex.sdk.util.NetworkMonitor;
import com.zenverex.sdk.util.ToastUtils;

class SimpleGameListErrorTask implements Runnable {
    final SimpleGameListCallback parent;
    private final int requestType;

    SimpleGameListErrorTask(SimpleGameListCallback parent, int requestType) {
        this.parent = parent;
        this.requestType = requestType;
    }

    @Override
    public void run() {
        if (parent.activity.loadingView != null) {
            parent.activity.loadingView.setVisibility(View.GONE);
        }
        if (parent.activity.adapter == null) {
            // Built from gameList, so any games loaded before the failure remain listed.
            parent.activity.adapter = new CatalogueAdapter(parent.activity.layoutRes, parent.activity.context, parent.activity.gameList, parent.activity.options);
            parent.activity.gameListView.setAdapter(parent.activity.adapter);
        }
        // Placed before the error view check, so refresh state and loading reset even without an
        // error view.
        parent.activity.gameListView.onRefreshComplete();
        parent.activity.loading = false;
        if (parent.activity.errorView != null) {
            // requestType 1 hides the list and shows the error view. Its text is no_network when
            // offline and game_list_error when online.
            if (this.requestType == 1) {
                parent.activity.gameListView.setVisibility(View.GONE);
                parent.activity.errorView.setVisibility(View.VISIBLE);
                if (!new NetworkMonitor(parent.activity.context).isConnected()) {
                    parent.activity.errorText.setText(parent.activity.getString(R.string.no_network));
                } else {
                    parent.activity.errorText.setText(parent.activity.getString(R.string.game_list_error));
                }
            } else {
                // Offline the toast is no_network; online it is net_error.
                ToastUtils.showRes(parent.activity.context, new NetworkMonitor(parent.activity.context).isConnected() ? R.string.net_error : R.string.no_network);
            }
        }
    }
}
