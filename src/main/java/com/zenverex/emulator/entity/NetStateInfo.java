/*
 * Holds one save state as the server describes it, read only through getters. It carries its file
 * identity and size, the game and emulator it belongs to, a thumbnail, a description and a share
 * time. Every field is text, so a caller must parse any size or time.
 */
package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * A save state shared on the server.
 */
public class NetStateInfo implements Serializable {
	private String md5;
	private String archive_name;
	private String gameid;
	private String thumbnail;
	private String archive_size;
	private String emulatorshortname;
	private String description;
	private String share_time;

	public String getMd5() {
		return md5;
	}

	public String getArchive_name() {
		return archive_name;
	}

	public String getGameid() {
		return gameid;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getArchive_size() {
		return archive_size;
	}

	public String getEmulatorshortname() {
		return emulatorshortname;
	}

	public String getDescription() {
		return description;
	}

	public String getShare_time() {
		return share_time;
	}
}
