/*
 * Error side of the cover address request: only the stack trace is printed, and no image load is
 * started.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CoverUrlErrorListener implements Response.ErrorListener {

	private final NewPlayerActivity activity;

	CoverUrlErrorListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * The default background stays as the cover.
	 */
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
	}
}
