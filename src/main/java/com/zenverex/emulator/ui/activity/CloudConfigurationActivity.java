/*
 * Lists shared PSP settings in a pull-to-refresh list fed by AppStoreClient.getPreparedList,
 * ordered by "download", ten rows a request. load updates the loading flag and totalCount
 * inherited from PagedListHost. handleMessage answers loadMoreMessage by loading the next page,
 * and a pull reloads page 1. Picking a row offers test or use, and both requests end in
 * PickCallback. The share button posts the player's own setting and reloads page 1 when the server
 * accepts it.
 */
package com.zenverex.emulator.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.jiji.emulator.R;
import com.zenverex.emulator.entity.PreparedList;
import com.zenverex.emulator.entity.PreparedShare;
import com.zenverex.emulator.entity.PspSetting;
import com.zenverex.emulator.entity.Setting;
import com.zenverex.emulator.ui.view.PullToRefreshListView;
import com.zenverex.sdk.account.AccountPrefs;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.appstore.request.AppStoreClient;
import com.zenverex.sdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The PSP settings players share (of one game with the extra "gameId", else of all), most
 * downloaded first, page by page. A setting picked to try (Testshared 1) or to use is stored in the
 * "CloudConfiguration" preferences, which the next PSP start hands to the emulator. With a game,
 * the player can share a setting of his own.
 */
public class CloudConfigurationActivity extends PagedListHost implements Handler.Callback, PullToRefreshListView.OnRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Rows asked for per request; it also divides the row count to work out the next page number.
	 */
	static final int PAGE_SIZE = 10;

	/**
	 * Backs the list adapter directly, so changes made here show once notifyDataSetChanged is
	 * called.
	 */
	private final List<PspSetting> settings = new ArrayList<PspSetting>();
	private String gameId;
	private AccountPrefs account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_configuration);
		gameId = getIntent().getStringExtra("gameId");
		account = new AccountPrefs(this);
		handler = new Handler(this);
		listView = (PullToRefreshListView) findViewById(R.id.setting_list);
		// super.getView inflates the two-line simple_list_item_2 row with text1 as its text view.
		// Both lines are then overwritten: the first with the name, the second with the equipment
		// and the download and test counts.
		listAdapter = new ArrayAdapter<PspSetting>(this, android.R.layout.simple_list_item_2, android.R.id.text1, settings) {
			@Override
			public View getView(int position, View convertView, ViewGroup group) {
				View row = super.getView(position, convertView, group);
				PspSetting setting = getItem(position);
				((TextView) row.findViewById(android.R.id.text1)).setText(setting.getName());
				((TextView) row.findViewById(android.R.id.text2)).setText(
						getString(R.string.setting_info, setting.getEquipment(), setting.getDownloads(), setting.getTests()));
				return row;
			}
		};
		listView.setAdapter(listAdapter);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(new CloudConfigurationScrollListener(this));
		listView.setOnItemClickListener(this);
		// Sharing needs a game to share for, so the bar is hidden when no gameId came with the
		// intent.
		findViewById(R.id.share_bar).setVisibility(gameId == null ? View.GONE : View.VISIBLE);
		findViewById(R.id.share_button).setOnClickListener(this);
		load(1);
	}

	private void load(final int page) {
		// Set before the request and cleared by done on success and on error alike, so the host
		// can see that a request is in flight.
		loading = true;
		AppStoreClient.getInstance(getApplicationContext()).getPreparedList(account.getUid(), account.getTicket(),
				gameId == null ? "" : gameId, "", "", "download", new ResultCallback<PreparedList, Exception>() {
					@Override
					public void onSuccess(PreparedList result) {
						// Page 1 is a first load or a refresh, so the old rows are dropped; later
						// pages are appended.
						if (page == 1) {
							settings.clear();
						}
						settings.addAll(result.getList());
						// count arrives as numeric text, for example "23", which gives totalCount
						// 23, the number of matches across all pages.
						totalCount = Integer.parseInt(result.getCount());
						listAdapter.notifyDataSetChanged();
						findViewById(R.id.setting_list_empty).setVisibility(settings.isEmpty() ? View.VISIBLE : View.GONE);
						// Called only after the list is updated, ending the list's refresh state.
						done();
					}

					@Override
					public void onError(Exception error) {
						ToastUtils.showRes(CloudConfigurationActivity.this, R.string.no_network);
						done();
					}
				}, page, PAGE_SIZE);
	}

	private void done() {
		loading = false;
		listView.onRefreshComplete();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == loadMoreMessage) {
			// The next page comes from the rows already held. With 20 settings it is 20 / 10 + 1 =
			// 3; with 25, after a short last page, it is 25 / 10 + 1 = 3 again.
			load(settings.size() / PAGE_SIZE + 1);
		}
		// Every message counts as handled, including those other than loadMoreMessage.
		return true;
	}

	@Override
	public void onRefresh() {
		load(1);
	}

	/** A setting: try it once (the server counts a test) or use it (a download). */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Read before the dialog opens, so the chosen id stays fixed even if the list reloads
		// while the dialog is open.
		final int settingId = Integer.parseInt(settings.get(position).getSettingid());
		new AlertDialog.Builder(this).setTitle(settings.get(position).getName())
				.setItems(new CharSequence[] {getString(R.string.setting_test), getString(R.string.setting_use)},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								AppStoreClient client = AppStoreClient.getInstance(getApplicationContext());
								// Item 0 is the test entry and item 1 the use entry, in the order
								// of the array above.
								if (which == 0) {
									client.testSetting(account.getUid(), account.getTicket(), settingId, new PickCallback(1));
								} else {
									client.getSetting(account.getUid(), account.getTicket(), settingId, new PickCallback(0));
								}
							}
						}).show();
	}

	/** Stores the picked setting for the next PSP start; testShared 1 marks a trial. */
	private class PickCallback implements ResultCallback<Setting, Exception> {
		private final int testShared;

		PickCallback(int testShared) {
			this.testShared = testShared;
		}

		@Override
		public void onSuccess(Setting result) {
			// Any status other than "1" shows the server's message and stores nothing.
			if (!"1".equals(result.getStatus())) {
				ToastUtils.show(CloudConfigurationActivity.this, result.getMsg());
				return;
			}
			// MODE_MULTI_PROCESS lets other processes read the newest values; commit writes them
			// before the toast appears.
			getSharedPreferences("CloudConfiguration", Context.MODE_MULTI_PROCESS).edit().putInt("Testshared", testShared)
					.putString("SharedSettingCustomStr", result.getSetting().getSetting()).commit();
			ToastUtils.showRes(CloudConfigurationActivity.this, R.string.setting_picked);
		}

		@Override
		public void onError(Exception error) {
			ToastUtils.showRes(CloudConfigurationActivity.this, R.string.no_network);
		}
	}

	/** The share button: the player's setting under his name for it, from this device. */
	@Override
	public void onClick(View v) {
		String name = ((EditText) findViewById(R.id.share_name)).getText().toString().trim();
		String setting = ((EditText) findViewById(R.id.share_setting)).getText().toString().trim();
		// Build.MODEL goes with the name and the setting text to describe the device the setting
		// came from.
		AppStoreClient.getInstance(getApplicationContext()).getPreparedShare(account.getUid(), account.getTicket(), gameId, name,
				Build.MODEL, setting, new ResultCallback<PreparedShare, Exception>() {
					@Override
					public void onSuccess(PreparedShare result) {
						if ("1".equals(result.getStatus())) {
							ToastUtils.showRes(CloudConfigurationActivity.this, R.string.share_done);
							// Reloading from page 1 lets the new share appear in the list.
							load(1);
						} else {
							ToastUtils.show(CloudConfigurationActivity.this, result.getMsg());
						}
					}

					@Override
					public void onError(Exception error) {
						ToastUtils.showRes(CloudConfigurationActivity.this, R.string.no_network);
					}
				});
	}
}
