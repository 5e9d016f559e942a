/*
 * Success side of the comment sync request: the server's reply is written to the debug log and
 * nothing else changes.
 */
package com.tortemex.fhdt.activity;

import android.util.Log;

import com.android.volley.Response;

class CommentSyncListener implements Response.Listener {

	private final NewPlayerActivity activity;

	CommentSyncListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onResponse(Object response) {
		Log.d("NewPlayerActivity", "comment synced: " + response);
	}
}
