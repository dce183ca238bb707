/*
 * Handles paged game list responses for GameListActivity. requestType 1 replaces the adapter's
 * list, while other types hand the page to setGameList. Each success with a result records
 * totalCount from the result's count string. It fills the filter bar with category and language
 * groups on first load and on unfiltered reloads. Afterwards the error and loading views are
 * hidden, the refresh ends and loading is cleared. Errors are posted to the handler as a
 * GameListPagedErrorTask.
 */
package com.zenverex.emulator.ui.activity;

import android.app.Activity;
import android.view.View;

import com.zenverex.emulator.entity.GameResultData;
import com.zenverex.emulator.ui.emulatorlist.CatalogueAdapter;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.StringUtil;

import java.util.ArrayList;

class GameListPagedCallback implements ResultCallback<GameResultData, Exception> {
    final GameListActivity activity;
    private final int requestType;

    GameListPagedCallback(GameListActivity activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(GameResultData result) {

        if (result != null && result.getGamelist().size() > 0) {
            // count arrives as a string. A non-numeric value makes Integer.parseInt throw
            // NumberFormatException, which leaves onSuccess before the views below are reset.
            activity.totalCount = Integer.parseInt(result.getCount());

            // Only the first non-empty response is kept in gameResult.
            if (activity.gameResult == null) {
                activity.gameResult = result;
            }

            activity.gameList = result.getGamelist();

            if (activity.adapter == null) {
                activity.adapter = new CatalogueAdapter(activity.layoutRes, activity.context, activity.gameList, activity.options);
                activity.gameListView.setAdapter(activity.adapter);

                // The first adapter creation also builds the filter bar from the response's
                // category and language groups.
                activity.filterBar.setFilters(result.getCategorygroup(), result.getLanguagegroup());
            } else {
                // A fresh load (requestType 1) replaces the adapter's list. Filters are rebuilt
                // only when no search name or tag is set. Example: with searchName "mario", the
                // filter bar keeps the options it already had.
                if (requestType == 1) {
                    activity.adapter.replaceGameList(activity.gameList);
                    activity.adapter.notifyDataSetChanged();

                    if (StringUtil.isEmpty(activity.searchName) && StringUtil.isEmpty(activity.searchTag)) {
                        activity.filterBar.setFilters(result.getCategorygroup(), result.getLanguagegroup());
                    }
                } else {
                    // Any other request type passes the new page to setGameList instead of
                    // replacing the list.
                    activity.adapter.setGameList(activity.gameList);
                    activity.adapter.notifyDataSetChanged();
                }
            }

            if (activity.emptyView != null) {
                activity.emptyView.setVisibility(View.GONE);
            }

            activity.gameListView.setVisibility(View.VISIBLE);
        } else if (result != null && result.getGamelist().size() == 0) {
            activity.totalCount = Integer.parseInt(result.getCount());

            // When the very first response is empty, an empty adapter is attached and the empty
            // view is shown.
            if (activity.adapter == null) {
                activity.adapter = new CatalogueAdapter(activity.layoutRes, activity.context, new ArrayList<>(), activity.options);
                activity.gameListView.setAdapter(activity.adapter);

                if (activity.emptyView != null) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
            }

            // A fresh load that finds nothing clears the adapter and shows the empty view. An
            // empty page from another request type leaves the list as it was.
            if (requestType == 1) {
                activity.adapter.replaceGameList(new ArrayList<>());
                activity.adapter.notifyDataSetChanged();
                if (activity.emptyView != null) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Runs after every success, including a null result. A null result changes no list data or
        // totalCount; it only resets these views and flags.
        if (activity.errorView != null) {
            activity.errorView.setVisibility(View.GONE);
        }

        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.GONE);
        }

        activity.gameListView.onRefreshComplete();
        activity.loading = false;
    }

    @Override
    public void onError(Exception error) {
        // context is cast to Activity. Errors arriving while the screen is finishing are dropped
        // instead of posted.
        if (!(activity.context == null || ((Activity) activity.context).isFinishing())) {
            activity.handler.post(new GameListPagedErrorTask(this, requestType));
        }
    }
}
