package com.tortemex.fhdt.activity;

import com.android.volley.VolleyError;
import com.android.volley.q;

class CommentErrorListener implements q {

	private final NewPlayerActivity activity;

	CommentErrorListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onErrorResponse(VolleyError error) {
		activity.commentDialog.dismiss();
		activity.showToast("获取评论失败");
		activity.refreshCommentList();
	}
}
