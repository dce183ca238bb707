package com.zenverex.emulator.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of appstore/specialinfo (Gson): the special's id and name, one page of its games, and
 * count, the number of all of them; status "0" and msg for an unknown special. As an entry of
 * Appstore_Special.speciallist: id, name, icon and gamecount, its number of games.
 */
public class SpecialInfo implements Serializable {
	private String status;
	private String msg;
	private String id;
	private String name;
	private String icon;
	private String gamecount;
	private String count;
	private ArrayList<Game> gamelist;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getGamecount() {
		return gamecount;
	}

	public String getCount() {
		return count;
	}

	public ArrayList<Game> getGamelist() {
		return gamelist;
	}
}
