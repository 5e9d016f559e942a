package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK, which can't be had here: it only logs what the app reports.
 */
public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onPageStart(String page) {
		Log.d(TAG, "pageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "pageEnd " + page);
	}

	/**
	 * No session timing here, unlike Umeng's onResume.
	 */
	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context);
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context);
	}

	public static void onEvent(Context context, String event) {
		Log.d(TAG, "event " + event);
	}

	public static void onEvent(Context context, String event, Map params) {
		Log.d(TAG, "event " + event + " " + params);
	}
}
