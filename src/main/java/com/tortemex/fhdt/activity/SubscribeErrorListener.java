/*
 * On a failed subscribe request, closes the subscribe dialog and shows a failure toast; the item's
 * subscribed flag stays unchanged.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SubscribeErrorListener implements Response.ErrorListener {

	private final NewPlayerActivity activity;

	SubscribeErrorListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onErrorResponse(VolleyError error) {
		activity.subscribeDialog.dismiss();
		activity.showToast("订阅失败");
	}
}
