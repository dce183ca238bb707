/*
 * Two ListViews made in code are the pager's two pages, and loadPage fills either one. The local
 * page fills asynchronously, through StateListLoader calling onStatesLoaded. The downloaded page
 * fills at once from DownloadStateDao. Shared states arrive from getArchiveList in onSuccess,
 * which keeps sharedStates in step with the dialog's item names, so a tapped index picks the
 * matching state. The picked state waits in chosen until StateDownloader calls back.
 */
package com.zenverex.emulator.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jiji.emulator.R;
import com.zenverex.emulator.database.DownloadStateDao;
import com.zenverex.emulator.database.MyGameDao;
import com.zenverex.emulator.entity.ArchiveList;
import com.zenverex.emulator.entity.NetStateInfo;
import com.zenverex.emulator.entity.StateAllInfo;
import com.zenverex.emulator.ui.emulatorlist.ArchiveRestoreAdapter;
import com.zenverex.emulator.ui.emulatorlist.GameStateAdapter;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.appstore.request.AppStoreClient;
import com.zenverex.sdk.util.EmulatorLauncher;
import com.zenverex.sdk.util.StateDownloader;
import com.zenverex.sdk.util.StateListLoader;
import com.zenverex.sdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * My states, in two pages: the states on the device (StateListLoader) and the downloaded ones
 * (DownloadStateDao), each shown by GameStateAdapter. Below them, the states others shared for my
 * games (a pick downloads it with StateDownloader and resumes it) and the restore of the account's
 * cloud archives (ArchiveRestoreAdapter).
 */
public class MyStateActivity extends Activity implements GameStateAdapter.StateCallback, StateListLoader.LoadCallback,
		View.OnClickListener, ResultCallback<ArchiveList, Exception>, DialogInterface.OnClickListener,
		StateDownloader.DownloadCallback {

	/**
	 * Created once and reused by the pager, so each page keeps its adapter while off screen.
	 */
	ListView localPage, downloadPage;
	private ViewPager pager;
	private final List<NetStateInfo> sharedStates = new ArrayList<NetStateInfo>();
	/**
	 * Holds the last picked state; a second pick before the first download finishes replaces it,
	 * and onDownloadFinished resumes whatever is here.
	 */
	private NetStateInfo chosen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_state);
		localPage = new ListView(this);
		downloadPage = new ListView(this);
		pager = (ViewPager) findViewById(R.id.state_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// Page 0 is local and page 1 is downloaded; the tab clicks and onDownloadFinished
				// use the same indexes.
				return 2;
			}

			@Override
			public boolean isViewFromObject(View view, Object page) {
				// Each page object is its view itself, which is why instantiateItem returns the
				// ListView it added.
				return view == page;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = position == 0 ? localPage : downloadPage;
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object page) {
				// A page removed here is added back by instantiateItem as the same ListView, with
				// its data intact.
				container.removeView((View) page);
			}
		});
		pager.setOnPageChangeListener(new MyStatePageChangeListener(this));
		for (int id : new int[] { R.id.state_local_tab, R.id.state_download_tab, R.id.shared_states, R.id.cloud_restore }) {
			findViewById(id).setOnClickListener(this);
		}
		// Only the local page loads at start; the downloaded page is filled later through
		// loadPage.
		loadPage(localPage);
	}

	void loadPage(ListView page) {
		if (page == localPage) {
			new StateListLoader(this).loadAllStates(this);
		} else {
			page.setAdapter(new GameStateAdapter(new DownloadStateDao(this).getAll(), this));
		}
	}

	@Override
	public String onStatesLoaded(ArrayList<StateAllInfo> states) {
		localPage.setAdapter(new GameStateAdapter(states, this));
		// The return value is null.
		return null;
	}

	/** A state was shared. */
	@Override
	public void onFinished() {
		// Reloads the local list so it reflects the share.
		loadPage(localPage);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.state_local_tab || v.getId() == R.id.state_download_tab) {
			pager.setCurrentItem(v.getId() == R.id.state_local_tab ? 0 : 1);
		} else if (v.getId() == R.id.shared_states) {
			// Asks for page 1 with 50 items and empty strings for the first three arguments.
			AppStoreClient.getInstance(getApplicationContext()).getArchiveList("", "", "", "new", this, 1, 50);
		} else {
			new AlertDialog.Builder(this).setTitle(R.string.state_restore).setAdapter(new ArchiveRestoreAdapter(this), null)
					.setNegativeButton(R.string.cancel, null).show();
		}
	}

	/** The shared states; only those of my games are offered, since a state resumes in its game. */
	@Override
	public void onSuccess(ArchiveList result) {
		sharedStates.clear();
		List<String> names = new ArrayList<String>();
		MyGameDao games = new MyGameDao(this);
		for (NetStateInfo state : result.getList()) {
			// States of games not in MyGameDao are left out of both lists.
			if (games.existsByGameId(state.getGameid())) {
				sharedStates.add(state);
				names.add(state.getDescription());
			}
		}
		// When no state matches, the dialog opens with an empty list.
		new AlertDialog.Builder(this).setTitle(R.string.state_shared_list)
				.setItems(names.toArray(new String[0]), this).show();
	}

	@Override
	public void onError(Exception error) {
		ToastUtils.showRes(this, R.string.net_error);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is a valid index into sharedStates, because names and sharedStates were filled in
		// the same loop.
		chosen = sharedStates.get(which);
		new StateDownloader(this).downloadState(chosen, this);
	}

	@Override
	public void onDownloadFinished() {
		// The downloaded page is refreshed before being shown, so the new state is listed, and
		// then the state resumes.
		loadPage(downloadPage);
		pager.setCurrentItem(1);
		new EmulatorLauncher(this).resumeFromNetState(chosen);
	}

	@Override
	public void onDownloadFailed() {
		ToastUtils.showRes(this, R.string.status_download_fail);
	}
}
