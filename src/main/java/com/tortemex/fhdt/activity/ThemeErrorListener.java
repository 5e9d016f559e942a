package com.tortemex.fhdt.activity;

import com.android.volley.VolleyError;
import com.android.volley.q;

class ThemeErrorListener implements q {

	private final NewPlayerActivity activity;

	ThemeErrorListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onErrorResponse(VolleyError error) {
		activity.loadingSceneDialog.dismiss();
		activity.showToast("获取歌曲失败");
	}
}
