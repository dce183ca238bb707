package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply to an account registration (Gson; field names are the JSON keys). uid is numeric text.
 */
public class AccountRegister implements Serializable {
	private String uid;
	private String ticket;
	private String username;

	public String getUid() {
		return uid;
	}

	public String getTicket() {
		return ticket;
	}

	public String getUsername() {
		return username;
	}
}
