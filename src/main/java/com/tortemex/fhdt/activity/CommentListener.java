/*
 * Handles a comment page by appending the parsed "list" entries to the existing comments rather
 * than replacing them. It keeps the server's "total" for the count label (0 when missing) and
 * switches to the comment tab (2) before redrawing.
 */
package com.tortemex.fhdt.activity;

import org.json.JSONObject;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.Comment;
import com.tortemex.fhdt.util.ApiClient;

class CommentListener implements Response.Listener {

	private final NewPlayerActivity activity;

	CommentListener(NewPlayerActivity activity, String commentUrl) {
		this.activity = activity;
	}

	public void onResponse(Object response) {
		JSONObject json = (JSONObject) response;
		activity.commentDialog.dismiss();
		activity.commentList.addAll(ApiClient.parse(json.optJSONArray("list"), Comment.class));
		activity.commentTotal = json.optInt("total");
		activity.listTab = 2;
		activity.refreshCommentList();
	}
}
