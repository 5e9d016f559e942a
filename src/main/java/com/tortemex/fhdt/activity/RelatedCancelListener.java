/*
 * Cancelling the related items dialog cancels the pending related request, if there is one, so its
 * listeners are not called.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class RelatedCancelListener implements DialogInterface.OnCancelListener {

	private final NewPlayerActivity activity;

	RelatedCancelListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		if (activity.relatedRequest != null) {
			activity.relatedRequest.cancel();
		}
	}
}
