/*
 * load() is the one way into the store query. It takes the keyword from searchName, falling back
 * to searchTag, plus the current category and language. reload() resets the views and asks for
 * page 1. The callback passed decides how the result lands: type 1 callbacks replace the list, and
 * type 2 callbacks add a page. loading and totalCount, inherited from PagedListHost, are shared
 * with those callbacks and with LoadMoreScrollListener, which posts loadMoreMessage to handler.
 */
package com.zenverex.emulator.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.jiji.emulator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenverex.emulator.entity.Game;
import com.zenverex.emulator.entity.GameResultData;
import com.zenverex.emulator.ui.emulatorlist.CatalogueAdapter;
import com.zenverex.emulator.ui.view.FilterBar;
import com.zenverex.emulator.ui.view.PullToRefreshListView;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.appstore.request.AppStoreClient;
import com.zenverex.sdk.util.StringUtil;

import java.util.List;

/**
 * The store's catalogue, page by page: filtered by category and language, searched by name (the
 * search box) or opened on a tag (extra "searchTag"). Pulling the list down reloads it, stopping at
 * its end brings the next page, a row opens the game's detail. Loads that replace the list go
 * through GameListPagedCallback, new searches through EmptyGameListCallback, next pages through
 * GameListLoadCallback (SimpleGameListCallback while searching).
 */
public class GameListActivity extends PagedListHost implements Handler.Callback, View.OnClickListener,
		PullToRefreshListView.OnRefreshListener, FilterBar.OnFilterListener, AdapterView.OnItemClickListener {
	/**
	 * Page numbers in handleMessage assume each full page adds exactly this many rows.
	 */
	static final int PAGE_SIZE = 5;

	GameResultData gameResult;
	List<Game> gameList;
	CatalogueAdapter adapter;
	int layoutRes = R.layout.gamelist_item;
	/**
	 * Kept as a field so EmptyGameListCallback can check, on error, whether the screen is
	 * finishing.
	 */
	Context context = this;
	DisplayImageOptions options;
	PullToRefreshListView gameListView;
	View loadingView, emptyView, errorView;
	TextView errorText;
	FilterBar filterBar;
	String searchName, searchTag;
	private String categoryId, language;
	private EditText searchText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_list);
		// One icon covers loading, an empty URI and a failure. RGB_565 drops alpha to halve each
		// bitmap's memory.
		int icon = com.CG.WlanGame.R.drawable.default_app_icon;
		options = new DisplayImageOptions.Builder().showImageOnLoading(icon).showImageForEmptyUri(icon).showImageOnFail(icon)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
		// Created before the scroll listener is attached, so a load-more message always has a
		// handler to go to.
		handler = new Handler(this);
		gameListView = (PullToRefreshListView) findViewById(R.id.game_list);
		// listView and listAdapter fill PagedListHost's fields, which the scroll listener checks
		// before asking for more.
		listView = gameListView;
		adapter = new CatalogueAdapter(layoutRes, this, null, options);
		listAdapter = adapter;
		gameListView.setAdapter(adapter);
		gameListView.setOnRefreshListener(this);
		gameListView.setOnScrollListener(new LoadMoreScrollListener(this));
		gameListView.setOnItemClickListener(this);
		loadingView = findViewById(R.id.game_list_loading);
		emptyView = findViewById(R.id.game_list_empty);
		// The same TextView serves as the view to show or hide and as the text to set.
		errorView = errorText = (TextView) findViewById(R.id.game_list_error);
		errorView.setOnClickListener(this);
		filterBar = (FilterBar) findViewById(R.id.filter_bar);
		filterBar.setOnFilterListener(this);
		searchText = (EditText) findViewById(R.id.search_text);
		findViewById(R.id.search_button).setOnClickListener(this);
		searchTag = getIntent().getStringExtra("searchTag");
		// A tag from the caller starts the screen as a search, so its result resets the total as a
		// search does.
		reload(StringUtil.isEmpty(searchTag) ? new GameListPagedCallback(this, 1) : new EmptyGameListCallback(this, 1));
	}

	/** Page 1 again, shown as loading; the callback replaces the list. */
	private void reload(ResultCallback<GameResultData, Exception> callback) {
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		load(1, callback);
	}

	private void load(int page, ResultCallback<GameResultData, Exception> callback) {
		// Stays true until a callback clears it, which keeps the scroll listener from stacking
		// requests.
		loading = true;
		// A typed name wins over the tag, and when both are empty the keyword is null.
		String keyword = StringUtil.isEmpty(searchName) ? searchTag : searchName;
		AppStoreClient.getInstance(getApplicationContext()).getGameQuery(categoryId, null, keyword, language, null, null,
				callback, page, PAGE_SIZE);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == loadMoreMessage) {
			boolean searching = !StringUtil.isEmpty(searchName) || !StringUtil.isEmpty(searchTag);
			// The next page is rows / PAGE_SIZE + 1; for example, 10 rows give page 3. Next pages
			// are appended only after the first load, with the callback matching whether a search
			// is on.
			load(adapter.getCount() / PAGE_SIZE + 1, searching ? new SimpleGameListCallback(this, 2) : new GameListLoadCallback(this, 2));
		}
		// Every message is reported as handled.
		return true;
	}

	/** The search button searches the box's text (an empty box ends the search); the error text retries. */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_button) {
			// Trimming means a box of only spaces also ends the search.
			searchName = searchText.getText().toString().trim();
			reload(StringUtil.isEmpty(searchName) ? new GameListPagedCallback(this, 1) : new EmptyGameListCallback(this, 1));
		} else {
			reload(new GameListPagedCallback(this, 1));
		}
	}

	@Override
	public void onRefresh() {
		reload(new GameListPagedCallback(this, 1));
	}

	@Override
	public void onFilter(String categoryId, String language) {
		// Kept for every later load, including next pages.
		this.categoryId = categoryId;
		this.language = language;
		reload(new GameListPagedCallback(this, 1));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Game game = adapter.getItem(position);
		// The name goes along so the detail screen can show it before the store's info arrives.
		startActivity(new Intent(this, GameInfoActivity.class).putExtra("gameId", game.getGameid()).putExtra("gameName", game.getGamename()));
	}
}
