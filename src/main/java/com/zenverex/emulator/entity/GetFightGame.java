package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of netgame/getgamesetting (Gson): the online game's setting; status "0" and msg when the
 * game is not online.
 */
public class GetFightGame implements Serializable {
	private String status;
	private String msg;
	private FightGame game;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public FightGame getGame() {
		return game;
	}
}
