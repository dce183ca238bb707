package com.zenverex.emulator.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the hot-keyword request (Gson): the most searched keywords first.
 */
public class Appstore_HotKeyword implements Serializable {
	private String status;
	private String msg;
	private ArrayList<String> keywords;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<String> getKeywords() {
		return keywords;
	}
}
