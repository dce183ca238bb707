/*
 * Applies a game list response to GameListActivity without paging or filters. A non-empty result
 * stores the first result and sets gameList, then creates or refreshes the adapter. A null or
 * empty result shows the empty view. Both paths then hide loading, end the refresh and clear
 * loading. Errors are posted to the handler as a SimpleGameListErrorTask unless the activity is
 * finishing.
 */
package com.zenverex.emulator.ui.activity;

import android.app.Activity;
import android.view.View;

import com.zenverex.emulator.entity.GameResultData;
import com.zenverex.emulator.ui.emulatorlist.CatalogueAdapter;
import com.zenverex.sdk.appstore.ResultCallback;

class SimpleGameListCallback implements ResultCallback<GameResultData, Exception> {
    final GameListActivity activity;
    private final int requestType;

    SimpleGameListCallback(GameListActivity activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(GameResultData result) {
        // In the non-empty branch, the list view's visibility is left as it was and the empty view
        // is not touched.
        if (result != null && result.getGamelist().size() > 0) {

            if (activity.gameResult == null) {
                activity.gameResult = result;
            }

            activity.gameList = result.getGamelist();

            if (activity.adapter == null) {
                activity.adapter = new CatalogueAdapter(activity.layoutRes, activity.context, activity.gameList, activity.options);
                activity.gameListView.setAdapter(activity.adapter);
            } else {
                activity.adapter.setGameList(activity.gameList);
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            if (activity.adapter == null) {
                // The fallback adapter uses the current gameList, which may be null or an earlier
                // list.
                activity.adapter = new CatalogueAdapter(activity.layoutRes, activity.context, activity.gameList, activity.options);
                activity.gameListView.setAdapter(activity.adapter);
            }
            if (activity.loadingView != null) {
                activity.loadingView.setVisibility(View.GONE);
            }

            // The list is swapped for the empty view only when the layout provides one.
            if (activity.emptyView != null) {
                activity.gameListView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        }

        // Runs for both branches, so the loading view is hidden, the refresh ends and loading is
        // cleared after every success.
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.GONE);
        }

        activity.gameListView.onRefreshComplete();
        activity.loading = false;
    }

    @Override
    public void onError(Exception error) {
        // context must be an Activity for this cast. Errors after the screen starts finishing are
        // dropped.
        if (!(activity.context == null || ((Activity) activity.context).isFinishing())) {
            activity.handler.post(new SimpleGameListErrorTask(this, requestType));
        }
    }
}
