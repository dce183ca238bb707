package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of user/favoritecheck and user/favoriteupdate (Gson): isfavorite "1" when the game is
 * among the account's favourites, status other than "1" and msg for a refusal. As an entry of
 * User_FavoriteList.gamelist: the game's id, name, emulator and icon.
 */
public class User_Favorite implements Serializable {
	private String status;
	private String msg;
	private String gameid;
	private String isfavorite;
	private String gamename;
	private String emulatorshortname;
	private String icon;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getGameid() {
		return gameid;
	}

	public String getIsfavorite() {
		return isfavorite;
	}

	public String getGamename() {
		return gamename;
	}

	public String getEmulatorshortname() {
		return emulatorshortname;
	}

	public String getIcon() {
		return icon;
	}
}
