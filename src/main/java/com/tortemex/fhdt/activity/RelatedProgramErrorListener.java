/*
 * On a failed related programs request, closes the related dialog and shows a failure toast; the
 * tab and the list stay as they were.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RelatedProgramErrorListener implements Response.ErrorListener {

	private final NewPlayerActivity activity;

	RelatedProgramErrorListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onErrorResponse(VolleyError error) {
		activity.relProgramDialog.dismiss();
		activity.showToast("获取相关节目失败");
	}
}
