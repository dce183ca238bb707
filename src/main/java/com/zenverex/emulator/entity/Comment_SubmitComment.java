package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of comment/submitcomment (Gson): the new comment's id; status other than "1" and msg
 * for a refusal.
 */
public class Comment_SubmitComment implements Serializable {
	private String status;
	private String msg;
	private String commentid;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getCommentid() {
		return commentid;
	}
}
