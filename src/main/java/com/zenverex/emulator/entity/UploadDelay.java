package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of netgame/uploaddelay (Gson): the session's mean delay so far; status "0" and msg for an
 * unknown session.
 */
public class UploadDelay implements Serializable {
	private String status;
	private String msg;
	private String sessionid;
	private String delay;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getSessionid() {
		return sessionid;
	}

	public String getDelay() {
		return delay;
	}
}
