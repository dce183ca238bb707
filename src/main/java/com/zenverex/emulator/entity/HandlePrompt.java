package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of appstore/get_game_tips (Gson): the game's tips; status "0" and msg for an unknown game.
 */
public class HandlePrompt implements Serializable {
	private String status;
	private String msg;
	private String gameid;
	private String tips;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getGameid() {
		return gameid;
	}

	public String getTips() {
		return tips;
	}
}
