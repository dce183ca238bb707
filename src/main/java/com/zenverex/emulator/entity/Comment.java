package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * A comment or a reply (Gson, an element of Comment_ListComment and Comment_Listreply).
 * parentid is "0" for a comment and the comment's id for a reply; replycount (comments only) is
 * the number of its replies.
 */
public class Comment implements Serializable {
	private String commentid;
	private String gameid;
	private String uid;
	private String username;
	private String comment;
	private String parentid;
	private String type;
	private String time;
	private int good;
	private String replycount;

	public String getCommentid() {
		return commentid;
	}

	public String getGameid() {
		return gameid;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getComment() {
		return comment;
	}

	public String getParentid() {
		return parentid;
	}

	public String getType() {
		return type;
	}

	public String getTime() {
		return time;
	}

	public int getGood() {
		return good;
	}

	public String getReplycount() {
		return replycount;
	}
}
