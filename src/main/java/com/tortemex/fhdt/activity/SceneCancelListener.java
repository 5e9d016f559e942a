/*
 * Cancelling the scene dialog cancels every pending application request tagged with the player
 * screen's simple class name, not just one request.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.util.FMApplication;

class SceneCancelListener implements DialogInterface.OnCancelListener {

	private final NewPlayerActivity activity;

	SceneCancelListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		FMApplication.getInstance().cancelPendingRequests(NewPlayerActivity.class.getSimpleName());
	}
}
