package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of appstore/archive_share_before_check (Gson): "1" means the state may be shared.
 */
public class CheckStatus implements Serializable {
	private String status;

	public String getStatus() {
		return status;
	}
}
