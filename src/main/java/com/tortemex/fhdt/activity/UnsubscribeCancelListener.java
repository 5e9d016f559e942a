package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class UnsubscribeCancelListener implements DialogInterface.OnCancelListener {

	private final NewPlayerActivity activity;

	UnsubscribeCancelListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		if (activity.subscribeRequest != null) {
			activity.subscribeRequest.cancel();
		}
	}
}
