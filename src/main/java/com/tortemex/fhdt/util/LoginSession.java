/*
 * Reads smid and sauth from UserPrefs on every call, so a fresh login is seen at once. Both come
 * back as "" rather than null when they are absent, and their names match syncComment's query
 * parameters.
 */
package com.tortemex.fhdt.util;

/**
 * The logged-in user's session, empty when nobody logged in.
 */
public class LoginSession {

	private static final LoginSession instance = new LoginSession();

	public static LoginSession getInstance() {
		return instance;
	}

	public String getSessionId() {
		return UserPrefs.getInstance().getString("smid");
	}

	public String getAuthToken() {
		return UserPrefs.getInstance().getString("sauth");
	}
}
