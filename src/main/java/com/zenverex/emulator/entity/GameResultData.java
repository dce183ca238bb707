package com.zenverex.emulator.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of appstore/gamelist (Gson). count is the total number of matches, as numeric text.
 * The shape of the two filter groups is not known yet; they are kept as Gson parsed them.
 */
public class GameResultData implements Serializable {
	private String count;
	private ArrayList<Game> gamelist;
	private Object categorygroup;
	private Object languagegroup;

	public String getCount() {
		return count;
	}

	public ArrayList<Game> getGamelist() {
		return gamelist;
	}

	public Object getCategorygroup() {
		return categorygroup;
	}

	public Object getLanguagegroup() {
		return languagegroup;
	}
}
