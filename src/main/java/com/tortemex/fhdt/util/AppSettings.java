/*
 * Holds the one AppSettings instance, created when the class loads; it carries no state.
 */
package com.tortemex.fhdt.util;

public class AppSettings {

	private static final AppSettings instance = new AppSettings();

	public static AppSettings getInstance() {
		return instance;
	}
}
