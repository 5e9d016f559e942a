package com.tortemex.fhdt.activity;

import com.android.volley.VolleyError;
import com.android.volley.q;

class CommentSyncErrorListener implements q {

	private final NewPlayerActivity activity;

	CommentSyncErrorListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
	}
}
