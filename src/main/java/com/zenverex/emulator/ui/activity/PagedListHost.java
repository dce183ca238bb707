package com.zenverex.emulator.ui.activity;

import android.app.Activity;
import android.os.Handler;
import android.widget.BaseAdapter;

import com.zenverex.emulator.ui.view.PullToRefreshListView;

/**
 * A screen whose list grows page by page: LoadMoreScrollListener sends loadMoreMessage to handler
 * when the list stops at its last row, nothing is loading, the list (listView) is not being
 * refreshed (state 1) and listAdapter holds fewer rows than totalCount.
 */
abstract class PagedListHost extends Activity {
	BaseAdapter listAdapter;
	PullToRefreshListView listView;
	int totalCount;
	boolean loading;
	Handler handler;
	int loadMoreMessage = 1;
}
