/*
 * Gathers one save state's data for display, set piece by piece through setters: the owning
 * MyGame, the file's size and md5, its name, date and description, and paths to the game, the
 * preview picture and the state file. download defaults to false, so an entry built without
 * setDownload counts as local.
 */
package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * A save state as the state lists show it: a local one, or a downloaded one (download true).
 */
public class StateAllInfo implements Serializable {
	private MyGame myGame;
	/**
	 * A boxed Long, so it stays null until setStateFileSize is called, and unboxing it while unset
	 * throws NullPointerException.
	 */
	private Long stateFileSize;
	private String md5;
	private String stateName;
	private String date;
	private String description;
	private boolean download;
	private String gamePath;
	private String pngPath;
	private String statePath;

	public MyGame getMyGame() {
		return myGame;
	}

	public void setMyGame(MyGame myGame) {
		this.myGame = myGame;
	}

	public Long getStateFileSize() {
		return stateFileSize;
	}

	public void setStateFileSize(Long stateFileSize) {
		this.stateFileSize = stateFileSize;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isDownload() {
		return download;
	}

	public void setDownload(boolean download) {
		this.download = download;
	}

	public String getGamePath() {
		return gamePath;
	}

	public void setGamePath(String gamePath) {
		this.gamePath = gamePath;
	}

	public String getPngPath() {
		return pngPath;
	}

	public void setPngPath(String pngPath) {
		this.pngPath = pngPath;
	}

	public String getStatePath() {
		return statePath;
	}

	public void setStatePath(String statePath) {
		this.statePath = statePath;
	}
}
