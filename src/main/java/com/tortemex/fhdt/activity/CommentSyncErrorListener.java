/*
 * Error side of the comment sync request: the failure's stack trace is printed and the screen is
 * left unchanged.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CommentSyncErrorListener implements Response.ErrorListener {

	private final NewPlayerActivity activity;

	CommentSyncErrorListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
	}
}
