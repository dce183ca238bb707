package com.zenverex.emulator.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of appstore/archive_backup_before_check (Gson): for each local archive, its md5 and
 * whether the account's cloud holds it (exists "1"); status and msg for a refusal.
 */
public class BackupCheck implements Serializable {
	private String status;
	private String msg;
	private List<ArchiveCheck> list;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public List<ArchiveCheck> getList() {
		return list;
	}
}
