package com.zenverex.emulator.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of comment/listcomment (Gson): one page of a game's comments, and count, the number of
 * all of them as numeric text.
 */
public class Comment_ListComment implements Serializable {
	private String count;
	private ArrayList<Comment> commentlist;

	public String getCount() {
		return count;
	}

	public ArrayList<Comment> getCommentlist() {
		return commentlist;
	}
}
