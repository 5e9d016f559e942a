/*
 * Cancelling the play list dialog cancels the pending audio request, if one was made, so Volley
 * calls neither of its listeners.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class PlaylistCancelListener implements DialogInterface.OnCancelListener {

	private final NewPlayerActivity activity;

	PlaylistCancelListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		if (activity.audioRequest != null) {
			activity.audioRequest.cancel();
		}
	}
}
