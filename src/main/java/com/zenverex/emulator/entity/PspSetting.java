package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * A shared PSP emulator setting (Gson): an element of PreparedList.list and Setting.setting.
 * setting is the configuration text the PSP emulator takes.
 */
public class PspSetting implements Serializable {
	private String settingid;
	private String name;
	private String equipment;
	private String setting;
	private int downloads;
	private int tests;

	public String getSettingid() {
		return settingid;
	}

	public String getName() {
		return name;
	}

	public String getEquipment() {
		return equipment;
	}

	public String getSetting() {
		return setting;
	}

	public int getDownloads() {
		return downloads;
	}

	public int getTests() {
		return tests;
	}
}
