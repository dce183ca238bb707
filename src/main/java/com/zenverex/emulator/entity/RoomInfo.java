package com.zenverex.emulator.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of netgame/getroominfo (Gson): room, the room with its players' uids; status "0" and msg
 * for an unknown room. A room (here and in RoomList.roomlist): id, name, game, maximum and current
 * number of players, and its time.
 */
public class RoomInfo implements Serializable {
	private String status;
	private String msg;
	private RoomInfo room;
	private String roomid;
	private String roomname;
	private String gameid;
	private String maxplayer;
	private String playercount;
	private String time;
	private ArrayList<String> players;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public RoomInfo getRoom() {
		return room;
	}

	public String getRoomid() {
		return roomid;
	}

	public String getRoomname() {
		return roomname;
	}

	public String getGameid() {
		return gameid;
	}

	public String getMaxplayer() {
		return maxplayer;
	}

	public String getPlayercount() {
		return playercount;
	}

	public String getTime() {
		return time;
	}

	public ArrayList<String> getPlayers() {
		return players;
	}
}
