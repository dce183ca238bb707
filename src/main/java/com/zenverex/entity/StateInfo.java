/*
 * Holds one save state as four strings, set once in the constructor and only read afterwards;
 * being Serializable, it can be written into a Bundle or Intent extra.
 */
package com.zenverex.entity;

import java.io.Serializable;

/**
 * A save state found on the device by the emulator side (EmuStates).
 */
public class StateInfo implements Serializable {
	private String gamePath;
	private String pngPath;
	private String statePath;
	/**
	 * Kept as text; nothing here parses or checks it.
	 */
	private String date;

	public StateInfo(String gamePath, String pngPath, String statePath, String date) {
		this.gamePath = gamePath;
		this.pngPath = pngPath;
		this.statePath = statePath;
		this.date = date;
	}

	public String getGamePath() {
		return gamePath;
	}

	public String getPngPath() {
		return pngPath;
	}

	public String getStatePath() {
		return statePath;
	}

	public String getDate() {
		return date;
	}
}
