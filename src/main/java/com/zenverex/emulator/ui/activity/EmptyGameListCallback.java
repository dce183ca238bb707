package com.zenverex.emulator.ui.activity;

import android.app.Activity;
import android.view.View;

import com.zenverex.emulator.entity.GameResultData;
import com.zenverex.sdk.appstore.ResultCallback;

/**
 * Result of a new search: the list starts over with the results (the empty view when there are
 * none) and the total becomes the search's, so paging goes on through the results. The filters
 * stay as they were.
 */
class EmptyGameListCallback implements ResultCallback<GameResultData, Exception> {
	final GameListActivity activity;
	private final int requestType;

	EmptyGameListCallback(GameListActivity activity, int requestType) {
		this.activity = activity;
		this.requestType = requestType;
	}

	@Override
	public void onSuccess(GameResultData result) {
		activity.totalCount = Integer.parseInt(result.getCount());
		activity.gameList = result.getGamelist();
		activity.adapter.replaceGameList(activity.gameList);
		activity.adapter.notifyDataSetChanged();
		boolean none = activity.gameList.isEmpty();
		activity.emptyView.setVisibility(none ? View.VISIBLE : View.GONE);
		activity.gameListView.setVisibility(none ? View.GONE : View.VISIBLE);
		activity.errorView.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.GONE);
		activity.gameListView.onRefreshComplete();
		activity.loading = false;
	}

	@Override
	public void onError(Exception error) {
		if (!(activity.context == null || ((Activity) activity.context).isFinishing())) {
			activity.handler.post(new EmptyGameListErrorTask(this, requestType));
		}
	}
}
