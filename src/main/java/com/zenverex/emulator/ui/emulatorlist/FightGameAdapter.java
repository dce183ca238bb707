/*
 * One object acts as the list's adapter, as the receiver of the battle-game search result and as
 * the list's click listener, so it is both passed to the request and set on the list. A result
 * replaces all rows; an error only logs and keeps the old rows.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jiji.emulator.R;
import com.zenverex.emulator.entity.FightGame;
import com.zenverex.emulator.entity.FightGameList;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.Logger;

/**
 * The online battle games on the home (netgame/gamelist): name, emulator and players online. A
 * click asks whether to start the game; OK runs GameStartClickListener with the row, tagged with
 * its FightGame.
 */
class FightGameAdapter extends ArrayAdapter<FightGame>
		implements ResultCallback<FightGameList, Exception>, AdapterView.OnItemClickListener {

	private final MainFragment parent;

	FightGameAdapter(MainFragment parent) {
		// simple_list_item_2 with text1 lets the base class inflate or reuse the two-line row, and
		// getView then overwrites text1 with the name.
		super(parent.context, android.R.layout.simple_list_item_2, android.R.id.text1);
		this.parent = parent;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		View row = super.getView(position, convertView, group);
		FightGame game = getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(game.getGamename());
		((TextView) row.findViewById(android.R.id.text2)).setText(
				getContext().getString(R.string.fightgame_info, game.getEmulatorshortname(), game.getOnline()));
		row.setTag(game);
		return row;
	}

	@Override
	public void onSuccess(FightGameList result) {
		// Clearing before adding keeps a repeated search from doubling the rows; a null result or
		// list leaves the list empty.
		clear();
		if (result != null && result.getGamelist() != null) {
			addAll(result.getGamelist());
		}
	}

	@Override
	public void onError(Exception error) {
		Logger.error("fightgame", String.valueOf(error));
	}

	@Override
	public void onItemClick(AdapterView<?> list, View row, int position, long id) {
		FightGame game = getItem(position);
		// The dialog is built on the fragment's context, and its message shows the game's maximum
		// player count.
		new AlertDialog.Builder(parent.context)
				.setTitle(game.getGamename())
				.setMessage(getContext().getString(R.string.fightgame_start, game.getMaxplayer()))
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.start, new GameStartClickListener(parent, row))
				.show();
	}
}
