package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Serializable record of one save-archive check. md5 and gamename start as empty strings, while
 * uid, archive_name and gameid stay null until set. exists ("1" when the cloud holds it) comes only
 * with BackupCheck.
 */
public class ArchiveCheck implements Serializable {
	private String uid;
	private String archive_name;
	private String gameid;
	private String md5 = "";
	private boolean diff;//是否有需要更新的存档
    private String gamename = "";
    private String exists;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
	
	public String getArchive_name() {
		return archive_name;
	}
	public void setArchive_name(String archive_name) {
		this.archive_name = archive_name;
	}
	public String getGameid() {
		return gameid;
	}
	public void setGameid(String gameid) {
		this.gameid = gameid;
	}
	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public boolean isDiff() {
		return diff;
	}
	public void setDiff(boolean diff) {
		this.diff = diff;
	}

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getExists() {
        return exists;
    }
}
