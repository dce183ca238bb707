package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * One promotion entry of BaseInfo (Gson).
 */
public class Generalize implements Serializable {
	private String icon;
	private String gameid;
	private String gamename;

	public String getIcon() {
		return icon;
	}

	/**
	 * The game the entry promotes.
	 */
	public String getGameid() {
		return gameid;
	}

	public String getGamename() {
		return gamename;
	}
}
