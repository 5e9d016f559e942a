/*
 * Holds a scene's themeid and name, filled by ApiClient.parse from JSON keys of the same names.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

public class Scene implements Serializable {

	private int themeid;
	private String name;

	public int getThemeid() {
		return themeid;
	}

	public String getName() {
		return name;
	}
}
