package com.tortemex.fhdt.activity;

import com.android.volley.VolleyError;
import com.android.volley.q;

class CoverUrlErrorListener implements q {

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
