/*
 * Holds a related program's ids and name, built by ApiClient.parse from JSON keys that match the
 * field names.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

public class RelProgram implements Serializable {

	private int programid;
	private int channelid;
	private int categoryid;
	private String name;

	public int getProgramid() {
		return programid;
	}

	public int getChannelid() {
		return channelid;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public String getName() {
		return name;
	}
}
