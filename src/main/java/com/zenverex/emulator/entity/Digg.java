package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of comment/submitdigg (Gson): the game's counts of good and bad diggs after this one;
 * status other than "1" and msg for a refusal.
 */
public class Digg implements Serializable {
	private String status;
	private String msg;
	private String gameid;
	private String good;
	private String bad;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getGameid() {
		return gameid;
	}

	public String getGood() {
		return good;
	}

	public String getBad() {
		return bad;
	}
}
