/*
 * A read-only reply that gives the URL a state's file is fetched from, plus its archive name,
 * thumbnail, emulator short name and game id, all filled in by parsing.
 */
package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of appstore/archive_share_download and archive_restore (Gson): where to fetch a state.
 */
public class StateDownloadInfo implements Serializable {
	private String downloadurl;
	private String archive_name;
	private String thumbnail;
	private String emulatorshortname;
	private String gameid;

	public String getDownloadurl() {
		return downloadurl;
	}

	public String getArchive_name() {
		return archive_name;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getEmulatorshortname() {
		return emulatorshortname;
	}

	public String getGameid() {
		return gameid;
	}
}
