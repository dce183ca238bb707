/*
 * Extends Game with what the device keeps about a saved game: its description, file name and path,
 * play time, download id, and integer flags for play and online use. Each field has a plain getter
 * and setter with no checks, so callers decide what the values mean.
 */
package com.zenverex.emulator.entity;

/**
 * A game saved on this device (table mygame). is_ol is -1 until the online flags were fetched.
 */
public class MyGame extends Game {
	private String description;
	private String fileName;
	private String filePath;
	private long playtime;
	private long downloadId;
	private int isplay;
	/**
	 * A fresh MyGame reads -1 here, while isplay and is_pk start at 0, so a caller can tell an
	 * online flag that was never stored from one that was.
	 */
	private int is_ol = -1;
	private int is_pk;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getPlaytime() {
		return playtime;
	}

	public void setPlaytime(long playtime) {
		this.playtime = playtime;
	}

	public long getDownloadId() {
		return downloadId;
	}

	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}

	public int getIsplay() {
		return isplay;
	}

	public void setIsplay(int isplay) {
		this.isplay = isplay;
	}

	public int getIs_ol() {
		return is_ol;
	}

	public void setIs_ol(int is_ol) {
		this.is_ol = is_ol;
	}

	public int getIs_pk() {
		return is_pk;
	}

	public void setIs_pk(int is_pk) {
		this.is_pk = is_pk;
	}
}
