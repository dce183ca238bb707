package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * A store game (Gson, an element of GameResultData.gamelist). emulatorshortname is the emulator
 * type name in upper case, e.g. "GBA" or "PSP". emulatorType is the type of a saved game (MyGame).
 */
public class Game implements Serializable {
	private String gameid;
	private String gamename;
	private String emulatorshortname;
	private String package_name;
	private String icon;
	private String size;
	private String emulatorType;

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getGamename() {
		return gamename;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
	}

	public String getEmulatorshortname() {
		return emulatorshortname;
	}

	public void setEmulatorshortname(String emulatorshortname) {
		this.emulatorshortname = emulatorshortname;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getEmulatorType() {
		return emulatorType;
	}

	public void setEmulatorType(String emulatorType) {
		this.emulatorType = emulatorType;
	}
}
