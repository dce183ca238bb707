package com.zenverex.emulator.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reply of appstore/gamelist (Gson). count is the total number of matches, as numeric text. The
 * two filter groups list the categories and languages of the matches as {id, name, count}.
 */
public class GameResultData implements Serializable {
	private String count;
	private ArrayList<Game> gamelist;
	private List<Map<String, String>> categorygroup;
	private List<Map<String, String>> languagegroup;

	public String getCount() {
		return count;
	}

	public ArrayList<Game> getGamelist() {
		return gamelist;
	}

	public List<Map<String, String>> getCategorygroup() {
		return categorygroup;
	}

	public List<Map<String, String>> getLanguagegroup() {
		return languagegroup;
	}
}
