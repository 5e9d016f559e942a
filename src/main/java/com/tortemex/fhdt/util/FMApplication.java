/*
 * Holds the process-wide application instance and a Volley queue created on first use. getInstance
 * is null until onCreate has run, so the static helpers that use it work only after the
 * application starts.
 */
package com.tortemex.fhdt.util;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class FMApplication extends Application {

	private static FMApplication instance;

	private RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static FMApplication getInstance() {
		return instance;
	}

	/**
	 * Tags the request so cancelPendingRequests can cancel it.
	 */
	public void addToRequestQueue(Request request, String tag) {
		request.setTag(tag);
		// The queue is created on the first request, so cancelPendingRequests before then does
		// nothing.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		requestQueue.add(request);
	}

	public void cancelPendingRequests(Object tag) {
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}
}
