/*
 * On a failed unsubscribe request, closes the unsubscribe dialog and shows a failure toast; the
 * item stays marked as subscribed.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UnsubscribeErrorListener implements Response.ErrorListener {

	private final NewPlayerActivity activity;

	UnsubscribeErrorListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onErrorResponse(VolleyError error) {
		activity.unsubscribeDialog.dismiss();
		activity.showToast("取消订阅失败");
	}
}
