package com.zenverex.emulator.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of appstore/search_psp_setting (Gson): one page of the shared settings, and count, the
 * number of all matches as numeric text.
 */
public class PreparedList implements Serializable {
	private String count;
	private ArrayList<PspSetting> list;

	public String getCount() {
		return count;
	}

	public ArrayList<PspSetting> getList() {
		return list;
	}
}
