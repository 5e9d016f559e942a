package com.tortemex.fhdt.activity;

import android.util.Log;

import com.android.volley.r;

class CommentSyncListener implements r {

	private final NewPlayerActivity activity;

	CommentSyncListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onResponse(Object response) {
		Log.d("NewPlayerActivity", "comment synced: " + response);
	}
}
