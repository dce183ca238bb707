package com.zenverex.emulator.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of appstore/archive_share_search and appstore/archive_list (Gson): one page of states.
 */
public class ArchiveList implements Serializable {
	private List<NetStateInfo> list;

	public List<NetStateInfo> getList() {
		return list;
	}
}
