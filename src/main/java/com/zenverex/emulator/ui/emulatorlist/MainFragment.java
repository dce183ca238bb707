/*
 * Sets up both lists in onCreateView and keeps the context and store delegate in package fields,
 * which FightGameAdapter reads through its parent. My games are re-read from the database on every
 * onResume and on each onRefresh callback from the adapter. The battle list is fetched once per
 * view creation: the first page of 20, with this app's version name as the first search field.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jiji.emulator.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;
import com.zenverex.emulator.database.MyGameDao;
import com.zenverex.emulator.util.ClientParams;
import com.zenverex.sdk.appstore.AppStoreManager;
import com.zenverex.sdk.appstore.AppStoreService;
import com.zenverex.sdk.appstore.request.NetGameClient;

/**
 * The home page: the base info's banner above my games (GameListAdapter over MyGameDao), reloaded
 * whenever the page resumes or a row changes the list, and the online battle games this version
 * can play (FightGameAdapter), started through the store's download flow. It also starts the app's
 * update check.
 */
public class MainFragment extends Fragment implements GameListAdapter.DataRefreshListener {

	Context context;
	AppStoreService gameHelper;
	private GameListAdapter adapter;
	private MyGameDao gameDao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// context is set before any adapter is made, because FightGameAdapter's constructor reads
		// it from this fragment.
		context = getActivity();
		gameDao = new MyGameDao(context);
		View view = inflater.inflate(R.layout.main_fragment, container, false);
		ListView list = (ListView) view.findViewById(R.id.mygame_list);
		list.setEmptyView(view.findViewById(R.id.mygame_empty));
		adapter = new GameListAdapter(context, this);
		list.setAdapter(adapter);

		gameHelper = AppStoreManager.getInstance(context).getDelegate();
		FightGameAdapter fightGames = new FightGameAdapter(this);
		ListView fights = (ListView) view.findViewById(R.id.fightgame_list);
		fights.setAdapter(fightGames);
		fights.setOnItemClickListener(fightGames);
		// Page 1 with 20 per page; the three empty strings leave the remaining search fields
		// blank.
		NetGameClient.getInstance(context).searchFightGames(ClientParams.versionName(context), "", "", "", fightGames, 1, 20);

		// The listener is set before update is called, so the answer to this check reaches this
		// fragment.
		UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this));
		UmengUpdateAgent.update(context);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up games that were added or removed on other screens
		// while this one was hidden.
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// The list redraws only after the notify that follows setGames.
		adapter.setGames(gameDao.getAll());
		adapter.notifyDataSetChanged();
	}

	void showUpdateDialog(UpdateResponse response) {
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.update_title, response.version))
				.setMessage(response.updateLog)
				.setNegativeButton(R.string.update_later, null)
				.setPositiveButton(R.string.update_now, new UpdateDownloadClickListener(this, response))
				.show();
	}
}
