package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of appstore/download_psp_setting and appstore/test_psp_setting (Gson): status "1" with
 * the setting asked for, else a message.
 */
public class Setting implements Serializable {
	private String status;
	private String msg;
	private PspSetting setting;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public PspSetting getSetting() {
		return setting;
	}
}
