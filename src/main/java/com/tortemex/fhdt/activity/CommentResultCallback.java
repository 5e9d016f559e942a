/*
 * Runs on the handler's thread with the publish task's HTTP status in msg.what; any status other
 * than 200 only shows a failure toast.
 */
package com.tortemex.fhdt.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The publish task's HTTP status: on 200 the comment shows as pending and the input clears.
 */
class CommentResultCallback implements Handler.Callback {

	private final NewPlayerActivity activity;

	CommentResultCallback(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public boolean handleMessage(Message msg) {
		if (msg.what == 200) {
			// Inserting at index 0 puts the new comment first, just under the input row.
			activity.commentList.add(0, activity.pendingComment);
			// Not counted against the server's total.
			activity.existingComments.add(activity.pendingComment);
			activity.commentInput.setText("");
			activity.showToast("评论已提交，审核后显示");
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.showToast("评论发表失败");
		}
		// Returning true stops the Handler from passing the message on to its own handleMessage.
		return true;
	}
}
