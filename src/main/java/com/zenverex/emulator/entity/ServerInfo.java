package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of netgame/getlogininfo (Gson): the session opened in the room, and the netplay server's
 * address and port, as EmulatorLauncher.startPspOnline takes them; status and msg for a refusal
 * (a full or unknown room).
 */
public class ServerInfo implements Serializable {
	private String status;
	private String msg;
	private String roomid;
	private String sessionid;
	private String serverip;
	private int port;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getRoomid() {
		return roomid;
	}

	public String getSessionid() {
		return sessionid;
	}

	public String getServerip() {
		return serverip;
	}

	public int getPort() {
		return port;
	}
}
