/*
 * On a failed scene songs request, closes the scene loading dialog and shows a failure toast; the
 * current play list is kept.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ThemeErrorListener implements Response.ErrorListener {

	private final NewPlayerActivity activity;

	ThemeErrorListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onErrorResponse(VolleyError error) {
		activity.loadingSceneDialog.dismiss();
		activity.showToast("获取歌曲失败");
	}
}
