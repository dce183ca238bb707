package com.zenverex.emulator.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of appstore/special (Gson): one page of the specials, and count, the number of all
 * specials as numeric text.
 */
public class Appstore_Special implements Serializable {
	private String count;
	private ArrayList<SpecialInfo> speciallist;

	public String getCount() {
		return count;
	}

	public ArrayList<SpecialInfo> getSpeciallist() {
		return speciallist;
	}
}
