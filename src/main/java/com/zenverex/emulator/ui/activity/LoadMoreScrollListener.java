package com.zenverex.emulator.ui.activity;

import android.widget.AbsListView;

/**
 * Asks the host for the next page when the list stops at its last item.
 */
class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final PagedListHost parent;

    LoadMoreScrollListener(PagedListHost parent) {
        this.parent = parent;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // once scrolling stops at the last item, ask for the next page
        if (scrollState == SCROLL_STATE_IDLE) {
            int counter = view.getLastVisiblePosition();
            // Example: 30 items, totalCount 45, last visible 29. Then 29 >= 29 sends
            // loadMoreMessage. It will not send if loading is set, if listView's state is 1, or once all
            // items are loaded.
            if (this.parent.listAdapter != null
                    && this.parent.listView.getState() != 1
                    && this.parent.listAdapter.getCount() < this.parent.totalCount
                    && !this.parent.loading
                    && counter >= this.parent.listAdapter.getCount() - 1) {
                this.parent.handler
                        .sendEmptyMessage(this.parent.loadMoreMessage);
            }
        }
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

    }
}
