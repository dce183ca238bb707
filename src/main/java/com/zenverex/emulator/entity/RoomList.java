package com.zenverex.emulator.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of netgame/getroomlist (Gson): the rooms of a game, and the time the request gave.
 */
public class RoomList implements Serializable {
	private String status;
	private String msg;
	private String time;
	private ArrayList<RoomInfo> roomlist;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getTime() {
		return time;
	}

	public ArrayList<RoomInfo> getRoomlist() {
		return roomlist;
	}
}
