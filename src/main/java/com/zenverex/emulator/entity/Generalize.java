package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * One promotion entry of BaseInfo (Gson).
 */
public class Generalize implements Serializable {
	private String icon;

	public String getIcon() {
		return icon;
	}
}
