package com.tortemex.fhdt.activity;

import com.android.volley.VolleyError;
import com.android.volley.q;

class PlayListErrorListener implements q {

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
