/*
 * Runnable that puts a game list screen into its failure state after a failed request. It hides
 * the loading view and makes sure the list has an adapter, creating an empty one if needed. It
 * hides the empty view, then either shows a toast or swaps the list for an error view, depending
 * on requestType. It finishes by ending the pull-to-refresh and clearing the loading flag so
 * another request can start.
 */
package com.zenverex.emulator.ui.activity;

import android.view.View;

import com.jiji.emulator.R;
import com.zenverex.emulator.ui.emulatorlist.CatalogueAdapter;
import com.zenverex.sdk.util.NetworkMonitor;
import com.zenverex.sdk.util.ToastUtils;

import java.util.ArrayList;

class EmptyGameListErrorTask implements Runnable {
    final EmptyGameListCallback parent;
    private final int requestType;

    EmptyGameListErrorTask(EmptyGameListCallback parent, int requestType) {
        this.parent = parent;
        this.requestType = requestType;
    }

    @Override
    public void run() {
        if (parent.activity.loadingView != null) {
            parent.activity.loadingView.setVisibility(View.GONE);
        }
        // When no adapter exists yet, an empty CatalogueAdapter is attached, so later code that
        // reads or updates the adapter always finds one.
        if (parent.activity.adapter == null) {
            parent.activity.adapter = new CatalogueAdapter(parent.activity.layoutRes, parent.activity.context,
                    new ArrayList<>(), parent.activity.options);
            parent.activity.gameListView.setAdapter(parent.activity.adapter);
        }

        if (parent.activity.emptyView != null) {
            parent.activity.emptyView.setVisibility(View.GONE);
        }
        if (parent.activity.errorView != null) {
            // A requestType above 1 keeps the current list on screen and only toasts no_network,
            // whatever the real connection state. A requestType of 1 or less hides the list and
            // shows the error view. Example: type 2 gives the toast, type 1 the error view.
            if (this.requestType > 1) {
                ToastUtils.showRes(parent.activity.context, R.string.no_network);
            } else {
                parent.activity.gameListView.setVisibility(View.GONE);
                parent.activity.errorView.setVisibility(View.VISIBLE);

                // The error view text depends on the connection: offline shows no_network, online
                // shows game_list_error.
                if (!new NetworkMonitor(parent.activity.context).isConnected()) {
                    parent.activity.errorText.setText(parent.activity.getString(R.string.no_network));
                } else {
                    parent.activity.errorText.setText(parent.activity.getString(R.string.game_list_error));
                }
            }
        }
        // These run whether or not an error view exists, so the refresh indicator stops and
        // loading is cleared in every case.
        parent.activity.gameListView.onRefreshComplete();
        parent.activity.loading = false;

    }
}
