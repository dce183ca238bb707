package com.zenverex.emulator.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of user/favoritelist (Gson): one page of the account's favourite games, and count, the
 * number of all of them as numeric text; status and msg for a refusal.
 */
public class User_FavoriteList implements Serializable {
	private String status;
	private String msg;
	private String count;
	private ArrayList<User_Favorite> gamelist;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getCount() {
		return count;
	}

	public ArrayList<User_Favorite> getGamelist() {
		return gamelist;
	}
}
