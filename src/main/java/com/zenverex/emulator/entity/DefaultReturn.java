package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Plain status reply of the account calls (Gson): 1 means done.
 */
public class DefaultReturn implements Serializable {
	private int status;

	public int getStatus() {
		return status;
	}
}
