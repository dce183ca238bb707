/*
 * Runnable posted by GameListPagedCallback.onError that applies a failed paged request to
 * GameListActivity. It hides loading and empty views and makes sure an adapter exists, creating an
 * empty one if needed. requestType decides between a full-screen error and a toast. It ends by
 * stopping the refresh and clearing loading.
 */
package com.zenverex.emulator.ui.activity;

import android.view.View;

import com.jiji.emulator.R;
import com.zenverex.emulator.ui.emulatorlist.CatalogueAdapter;
import com.zenverex.sdk.util.NetworkMonitor;
import com.zenverex.sdk.util.ToastUtils;

import java.util.ArrayList;

class GameListPagedErrorTask implements Runnable {
    final GameListPagedCallback parent;
    private final int requestType;

    GameListPagedErrorTask(GameListPagedCallback parent, int requestType) {
        this.parent = parent;
        this.requestType = requestType;
    }

    @Override
    public void run() {
        if (parent.activity.loadingView != null) {
            parent.activity.loadingView.setVisibility(View.GONE);
        }
        if (parent.activity.adapter == null) {
            // The fallback adapter starts empty rather than from gameList.
            parent.activity.adapter = new CatalogueAdapter(parent.activity.layoutRes, parent.activity.context, new ArrayList<>(), parent.activity.options);
            parent.activity.gameListView.setAdapter(parent.activity.adapter);
        }
        if (parent.activity.emptyView != null) {
            parent.activity.emptyView.setVisibility(View.GONE);
        }

        if (parent.activity.loadingView != null) {
            parent.activity.loadingView.setVisibility(View.GONE);
        }

        if (parent.activity.errorView != null) {
            // requestType 1 swaps the list for the error view, with text chosen by connectivity.
            // Any other type toasts no_network without checking the connection. Example: a failed
            // later page while online still toasts no_network.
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
                ToastUtils.showRes(parent.activity.context, R.string.no_network);
            }
        }
        // These run after the error branch and also when there is no error view, so loading is
        // always cleared and another request can start.
        parent.activity.gameListView.onRefreshComplete();
        parent.activity.loading = false;
    }
}
