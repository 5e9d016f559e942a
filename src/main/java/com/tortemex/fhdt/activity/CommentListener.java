package com.tortemex.fhdt.activity;

import org.json.JSONObject;

import com.android.volley.r;
import com.tortemex.fhdt.entity.Comment;
import com.tortemex.fhdt.util.ApiClient;

class CommentListener implements r {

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
