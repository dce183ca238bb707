package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of appstore/gameinfo (Gson): the game, its description, and the is_* flags as numeric
 * text, "1" or "0".
 */
public class Appstore_GameInfo implements Serializable {
	private GameInfo gameinfo;

	public GameInfo getGameinfo() {
		return gameinfo;
	}

	public static class GameInfo extends Game {
		private String description;
		private String is_ol;
		private String is_pk;

		public String getDescription() {
			return description;
		}

		public String getIs_ol() {
			return is_ol;
		}

		public String getIs_pk() {
			return is_pk;
		}
	}
}
