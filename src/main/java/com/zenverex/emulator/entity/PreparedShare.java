package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of appstore/share_psp_setting (Gson): status "1" once the setting is shared, else a
 * message.
 */
public class PreparedShare implements Serializable {
	private String status;
	private String msg;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
