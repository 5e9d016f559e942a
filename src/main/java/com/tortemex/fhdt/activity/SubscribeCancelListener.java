/*
 * Cancelling the subscribe dialog cancels the pending subscribe request, if any;
 * UnsubscribeCancelListener inherits this, so both act on subscribeRequest.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class SubscribeCancelListener implements DialogInterface.OnCancelListener {

	private final NewPlayerActivity activity;

	SubscribeCancelListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		if (activity.subscribeRequest != null) {
			activity.subscribeRequest.cancel();
		}
	}
}
