/*
 * Keeps its own list of games, filled from the constructor and later grown or reset, and binds
 * each row by loading the icon through the shared image loader and formatting the size for
 * display. A row reuses the recycled view when the list supplies one.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiji.emulator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenverex.emulator.entity.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's game list: one row per game with its icon, name, emulator and size. Pages are
 * appended with setGameList; replaceGameList starts over.
 */
public class CatalogueAdapter extends BaseAdapter {
	private final int layoutRes;
	private final Context context;
	/**
	 * The adapter owns this list: the games passed in are added element by element, so later
	 * changes to a caller's list do not show until it is passed again.
	 */
	private final List<Game> games = new ArrayList<Game>();
	private final DisplayImageOptions options;

	public CatalogueAdapter(int layoutRes, Context context, List<Game> games, DisplayImageOptions options) {
		this.layoutRes = layoutRes;
		this.context = context;
		this.options = options;
		setGameList(games);
	}

	public void setGameList(List<Game> more) {
		// A null page is ignored, so the current rows stay as they are.
		if (more != null) {
			games.addAll(more);
		}
	}

	public void replaceGameList(List<Game> list) {
		games.clear();
		setGameList(list);
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Game getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
		// The icon field is appended to a fixed image host as a path, and the size field is parsed
		// as a byte count; a non-numeric size throws NumberFormatException while the row is bound.
		Game game = games.get(position);
		ImageLoader.getInstance().displayImage("http://img.gamecenter.example" + game.getIcon(), (ImageView) row.findViewById(R.id.game_icon), options);
		((TextView) row.findViewById(R.id.game_title)).setText(game.getGamename());
		((TextView) row.findViewById(R.id.game_type)).setText(game.getEmulatorshortname());
		((TextView) row.findViewById(R.id.game_filesize)).setText(Formatter.formatFileSize(context, Long.parseLong(game.getSize())));
		return row;
	}
}
