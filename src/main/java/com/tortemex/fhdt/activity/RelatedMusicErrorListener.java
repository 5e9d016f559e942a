/*
 * On a failed related scenes request, closes the related dialog and shows a failure toast; the tab
 * and the list stay as they were.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RelatedMusicErrorListener implements Response.ErrorListener {

	private final NewPlayerActivity activity;

	RelatedMusicErrorListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onErrorResponse(VolleyError error) {
		activity.relProgramDialog.dismiss();
		activity.showToast("获取相关场景失败");
	}
}
