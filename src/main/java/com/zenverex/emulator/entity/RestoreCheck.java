package com.zenverex.emulator.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of appstore/archive_restore_before_check (Gson): the account's cloud archives, each with
 * diff set where the device lacks it.
 */
public class RestoreCheck implements Serializable {
	private List<ArchiveCheck> list;

	public List<ArchiveCheck> getList() {
		return list;
	}
}
