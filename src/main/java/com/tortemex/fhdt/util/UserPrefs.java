/*
 * Reads string values from the private "user" SharedPreferences on every call, returning "" for a
 * missing key. It needs FMApplication's instance, so it works only after onCreate.
 */
package com.tortemex.fhdt.util;

import android.content.Context;

/**
 * The stored user, written by the login screen.
 */
public class UserPrefs {

	private static final UserPrefs instance = new UserPrefs();

	public static UserPrefs getInstance() {
		return instance;
	}

	public String getString(String key) {
		return FMApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE)
				.getString(key, "");
	}
}
