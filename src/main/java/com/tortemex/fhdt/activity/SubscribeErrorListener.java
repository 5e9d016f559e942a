package com.tortemex.fhdt.activity;

import com.android.volley.VolleyError;
import com.android.volley.q;

class SubscribeErrorListener implements q {

	private final NewPlayerActivity activity;

	SubscribeErrorListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onErrorResponse(VolleyError error) {
		activity.subscribeDialog.dismiss();
		activity.showToast("订阅失败");
	}
}
