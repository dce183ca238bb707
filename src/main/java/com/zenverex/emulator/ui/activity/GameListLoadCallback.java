/*
 * Applies the result of a game list request to GameListActivity's shared fields and views. A
 * non-empty result sets gameList and creates or refreshes the adapter. It then shows the list,
 * ends the pull-to-refresh and clears loading. A null or empty result shows the empty view
 * instead. Errors are posted to the activity's handler as a GameListLoadErrorTask, and are dropped
 * once the activity is finishing.
 */
package com.zenverex.emulator.ui.activity;

import android.app.Activity;
import android.view.View;

import com.zenverex.emulator.entity.GameResultData;
import com.zenverex.emulator.ui.emulatorlist.CatalogueAdapter;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.Logger;

class GameListLoadCallback implements ResultCallback<GameResultData, Exception> {
    final GameListActivity activity;
    private final int requestType;

    GameListLoadCallback(GameListActivity activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(GameResultData result) {
        // A null result and a result with an empty list both take the else branch. A non-null
        // result must return a non-null game list, or size() throws.
        if (result != null && result.getGamelist().size() > 0) {

            // Only the first successful result is kept in gameResult. Later responses do not
            // replace it, so its count is the first response's count.
            if (activity.gameResult == null) {
                activity.gameResult = result;
                Logger.debug("gameResultData", "gameResultData--->count" + activity.gameResult.getCount());
            }

            activity.gameList = result.getGamelist();

            if (activity.adapter == null) {
                activity.adapter = new CatalogueAdapter(activity.layoutRes, activity.context, activity.gameList, activity.options);
                activity.gameListView.setAdapter(activity.adapter);
            } else {
                // The adapter receives the new result's list through setGameList.
                // notifyDataSetChanged then makes the list view redraw from it.
                activity.adapter.setGameList(activity.gameList);
                activity.adapter.notifyDataSetChanged();
            }
            if (activity.loadingView != null) {
                activity.loadingView.setVisibility(View.GONE);
            }

            activity.gameListView.setVisibility(View.VISIBLE);
            activity.gameListView.onRefreshComplete();
            activity.loading = false;
        } else {
            // loading is cleared first, so a new request may start even though this branch goes on
            // to change views.
            activity.loading = false;
            if (activity.adapter == null) {
                // The adapter is built from the current gameList, which may still be null or a
                // previously loaded list.
                activity.adapter = new CatalogueAdapter(activity.layoutRes, activity.context, activity.gameList, activity.options);
                activity.gameListView.setAdapter(activity.adapter);
            }
            activity.gameListView.onRefreshComplete();
            if (activity.loadingView != null) {
                activity.loadingView.setVisibility(View.GONE);
            }
            // The list is swapped for the empty view only when the layout has one; otherwise the
            // list stays visible.
            if (activity.emptyView != null) {
                activity.gameListView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onError(Exception error) {
        // context is cast to Activity, so it must be one. A callback arriving after the screen
        // started finishing changes nothing.
        if (!(activity.context == null || ((Activity) activity.context).isFinishing())) {
            activity.handler.post(new GameListLoadErrorTask(this, requestType));
        }
    }
}
