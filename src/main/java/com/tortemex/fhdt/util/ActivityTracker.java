/*
 * Keeps one list of activities that screens add and remove. finishAll walks a copy, so remove
 * calls made during the loop do not disturb it.
 */
package com.tortemex.fhdt.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, so the exit timer can close them all.
 */
public class ActivityTracker {

	private static final ActivityTracker instance = new ActivityTracker();

	/**
	 * An activity stays referenced here until remove is called with it.
	 */
	private final List activities = new ArrayList();

	public static ActivityTracker getInstance() {
		return instance;
	}

	public void add(Activity activity) {
		activities.add(activity);
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}

	public void finishAll() {
		for (Object activity : new ArrayList(activities)) {
			((Activity) activity).finish();
		}
	}
}
