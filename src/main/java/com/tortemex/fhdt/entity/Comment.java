/*
 * Holds one comment of a comment list, built by ApiClient.parse from JSON keys spelled exactly
 * like these underscored field names; being Serializable, it can be put in an Intent extra.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

public class Comment implements Serializable {

	private int comment_id;
	private String comment_contents;
	private String username;

	public int getComment_id() {
		return comment_id;
	}

	public String getComment_contents() {
		return comment_contents;
	}

	public void setComment_contents(String comment_contents) {
		this.comment_contents = comment_contents;
	}

	public String getUsername() {
		return username;
	}
}
