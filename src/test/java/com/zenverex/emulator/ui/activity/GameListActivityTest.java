/*
 * Drives GameListActivity under Robolectric against the stub store server and checks which rows it
 * shows as it pages, filters, searches and fails. Every test begins with open, which builds the
 * activity and then calls settle. scrollToEnd, pick and search also end with settle, so each
 * assertion runs only after the activity's loading flag has cleared. The list field is set only by
 * open and is read by every helper, so open must come first. names reads the adapter's game names
 * in row order, and most assertions compare against that list.
 */
package com.zenverex.emulator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jiji.emulator.R;
import com.zenverex.sdk.appstore.request.StoreCall;
import com.zenverex.stub.StoreServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameListActivityTest {
	private GameListActivity list;

	@Before
	public void setUp() throws Exception {
		// Granted before any activity is built, so that a network-state check made by the activity
		// does not fail on a missing permission; the offline test depends on that check to produce
		// the no_network text.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		// Each test starts with the stub up and tearDown stops it; the error test also stops it
		// and restarts it on port 80 on its own.
		StoreCall.startServer();
	}

	@After
	public void tearDown() {
		StoreServer.stop();
	}

	private void open(Intent intent) throws Exception {
		// setup() runs create, start and resume, and the first page's request is in flight
		// afterwards; settle waits for its answer.
		list = Robolectric.buildActivity(GameListActivity.class, intent).setup().get();
		settle();
	}

	/** Runs the main looper until the request in flight has been answered. */
	private void settle() throws Exception {
		// Keeps looping while a request is loading, a what-0 message is queued on the activity's
		// handler, or the main looper has pending work. 2000 rounds of 10 ms cap the wait at about
		// 20 seconds, and this gives background threads time to deliver their responses.
		for (int i = 0; i < 2000 && (list.loading || list.handler.hasMessages(0) || !ShadowLooper.shadowMainLooper().isIdle()); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		// A last idle drains work posted during the final round. If the cap was reached with
		// loading still true, the assertion fails here, so later checks never read stale rows.
		ShadowLooper.idleMainLooper();
		assertTrue("answered", !list.loading);
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.adapter.getCount(); i++) {
			names.add(list.adapter.getItem(i).getGamename());
		}
		return names;
	}

	/** Stops the list at its last row, as a fling to the end does. */
	private void scrollToEnd() throws Exception {
		// Selecting the last row puts the list at its end. Reporting scroll state 0,
		// SCROLL_STATE_IDLE, to the list's own OnScrollListener matches what a fling ending at the
		// bottom delivers, and it triggers the next page load.
		list.gameListView.setSelection(list.adapter.getCount() - 1);
		ShadowLooper.idleMainLooper();
		shadowOf(list.gameListView).getOnScrollListener().onScrollStateChanged(list.gameListView, 0);
		settle();
	}

	private void pick(int row, String id) throws Exception {
		// filterBar holds one child per filter row, and that row's first child holds the chips.
		// Each chip's tag is the id it filters by. Objects.equals lets a null id match a chip
		// whose tag is null.
		ViewGroup chips = (ViewGroup) ((ViewGroup) list.filterBar.getChildAt(row)).getChildAt(0);
		for (int i = 0; i < chips.getChildCount(); i++) {
			if (Objects.equals(id, chips.getChildAt(i).getTag())) {
				// Every matching chip is clicked, not only the first; settle then runs once after
				// the loop.
				chips.getChildAt(i).performClick();
			}
		}
		settle();
	}

	/**
	 * Types the query into search_text, presses search_button and waits for the reload.
	 */
	private void search(String text) throws Exception {
		((EditText) list.findViewById(R.id.search_text)).setText(text);
		list.findViewById(R.id.search_button).performClick();
		settle();
	}

	@Test
	public void firstLoadMoreFiltersSearchRefreshAndDetail() throws Exception {
		open(null);
		assertEquals(Arrays.asList("Star Racer", "Dragon Tactics", "Street Brawler", "Metal Tank", "Sky Kingdom"), names());
		assertEquals(View.GONE, list.loadingView.getVisibility());
		scrollToEnd();
		// The scroll appends the next page to the end instead of replacing the list, so the new
		// games appear at indexes 5 and 6.
		assertEquals(Arrays.asList("Puzzle Garden", "Ninja Run"), names().subList(5, 7));

		// Position 1 is the second row, Dragon Tactics, and the detail intent carries its game id
		// as the gameId extra, 1002.
		list.gameListView.performItemClick(null, 1, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(GameInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", detail.getStringExtra("gameId"));

		// pick(0, "2") narrows the list by the first filter row. pick(1, "3") then adds the second
		// row's filter on top of it, which leaves one game.
		pick(0, "2");
		assertEquals(Arrays.asList("Dragon Tactics", "Sky Kingdom"), names());
		pick(1, "3");
		assertEquals(Arrays.asList("Sky Kingdom"), names());
		// The null-tag chip clears the second row. The pull-to-refresh then reloads with only the
		// first row's filter applied, which gives back the two games.
		pick(1, null);
		list.onRefresh();
		settle();
		assertEquals(Arrays.asList("Dragon Tactics", "Sky Kingdom"), names());

		search("fantasy");
		assertEquals(Arrays.asList("Sky Kingdom"), names());
		search("ninja");
		// When nothing matches, the empty view takes the list view's place; the activity does not
		// show an empty list.
		assertEquals(0, list.adapter.getCount());
		assertEquals(View.VISIBLE, list.emptyView.getVisibility());
		assertEquals(View.GONE, list.gameListView.getVisibility());
	}

	@Test
	public void aTagPageShowsTheGamesOfThatTag() throws Exception {
		// The searchTag extra opens the list already narrowed to that tag, and totalCount agrees
		// with the two rows shown.
		open(new Intent().putExtra("searchTag", "dragon"));
		assertEquals(Arrays.asList("Dragon Tactics", "Sky Kingdom"), names());
		assertEquals(2, list.totalCount);
	}

	@Test
	public void serverDownOrOfflineShowsTheErrorPageOrToastsAndARetryLoads() throws Exception {
		// With the server stopped before the first load, the error page replaces the list and
		// shows the generic game_list_error text.
		StoreServer.stop();
		open(null);
		assertEquals(View.VISIBLE, list.errorView.getVisibility());
		assertEquals(View.GONE, list.gameListView.getVisibility());
		assertEquals(list.getString(R.string.game_list_error), list.errorText.getText().toString());
		ConnectivityManager network = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the retry reports no_network instead of the generic error.
		shadowOf(network).setActiveNetworkInfo(null);
		list.errorView.performClick();
		settle();
		assertEquals(list.getString(R.string.no_network), list.errorText.getText().toString());

		// With the stub back on port 80, a retry hides the error page and loads a first page of
		// five rows.
		StoreServer.start(80);
		list.errorView.performClick();
		settle();
		assertEquals(View.GONE, list.errorView.getVisibility());
		assertEquals(View.VISIBLE, list.gameListView.getVisibility());
		assertEquals(5, list.adapter.getCount());
		StoreServer.stop();
		// A failed next-page load only shows a toast. The five rows already shown stay, and the
		// error page does not appear.
		scrollToEnd();
		assertEquals(list.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		assertEquals(5, list.adapter.getCount());

		StoreServer.start(80);
		// A total of 7 is more than the five rows of a page, so scrolling to the end requests a
		// second page.
		search("a");
		assertEquals(7, list.totalCount);
		StoreServer.stop();
		// Resetting the toasts means the next check sees a new toast, not the one left by the
		// earlier scroll.
		ShadowToast.reset();
		scrollToEnd();
		assertEquals(list.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, list.gameListView.getVisibility());
		// A fresh search that fails replaces the list with the error page, unlike a failed extra
		// page.
		search("dragon");
		assertEquals(View.VISIBLE, list.errorView.getVisibility());
		assertEquals(View.GONE, list.gameListView.getVisibility());
	}
}
