package com.zenverex.emulator.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of appstore/baseinfo (Gson): the promotion entries of the store.
 */
public class BaseInfo implements Serializable {
	private ArrayList<Generalize> download;
	private ArrayList<Generalize> indextop;

	public ArrayList<Generalize> getDownload() {
		return download;
	}

	public ArrayList<Generalize> getIndextop() {
		return indextop;
	}
}
