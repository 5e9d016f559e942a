/*
 * On a failed comment fetch, closes the loading dialog, shows a failure toast and redraws the
 * comment list with the comments it already holds.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CommentErrorListener implements Response.ErrorListener {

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
