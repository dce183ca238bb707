package com.zenverex.emulator.ui.activity;

import android.widget.AbsListView;

/**
 * Loads the next page when the list stops at its last item.
 */
class CloudConfigurationScrollListener implements AbsListView.OnScrollListener {
	final CloudConfigurationActivity activity;

	CloudConfigurationScrollListener(CloudConfigurationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// once scrolling stops at the last item, ask for the next page
		if (scrollState == SCROLL_STATE_IDLE) {
			int counter = view.getLastVisiblePosition();
			// Example: 20 items, totalCount 50, last visible index 19. Then 19 >= 19 triggers, as
			// long as nothing is loading and listView's state is not 1.
			if (this.activity.listAdapter != null
					&& this.activity.listView.getState() != 1
					&& this.activity.listAdapter.getCount() < this.activity.totalCount
					&& !this.activity.loading
					&& counter >= this.activity.listAdapter.getCount() - 1) {
				this.activity.handler
						.sendEmptyMessage(this.activity.loadMoreMessage);
			}
		}
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}
}
