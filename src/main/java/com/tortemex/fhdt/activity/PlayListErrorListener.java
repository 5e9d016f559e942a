/*
 * On a failed play list request, closes the dialog only if this request opened one and shows a
 * failure toast. It then refreshes the list with true, the value PlayListListener passes when no
 * more items remain.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PlayListErrorListener implements Response.ErrorListener {

	private final NewPlayerActivity activity;
	private final boolean showDialog;

	PlayListErrorListener(NewPlayerActivity activity, boolean showDialog) {
		this.activity = activity;
		this.showDialog = showDialog;
	}

	public void onErrorResponse(VolleyError error) {
		if (showDialog) {
			activity.playlistDialog.dismiss();
		}
		activity.showToast("获取节目单失败");
		activity.refreshList(true);
	}
}
