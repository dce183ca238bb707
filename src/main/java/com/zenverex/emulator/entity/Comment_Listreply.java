package com.zenverex.emulator.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of comment/listreply (Gson): one page of a comment's replies, and count, the number of
 * all of them as numeric text.
 */
public class Comment_Listreply implements Serializable {
	private String count;
	private ArrayList<Comment> replylist;

	public String getCount() {
		return count;
	}

	public ArrayList<Comment> getReplylist() {
		return replylist;
	}
}
