/*
 * Cancelling the audio loading dialog stops the player service; nothing happens while the service
 * is not bound (null).
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class LoadingAudioCancelListener implements DialogInterface.OnCancelListener {

	private final NewPlayerActivity activity;

	LoadingAudioCancelListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		if (activity.playerService != null) {
			activity.playerService.stop();
		}
	}
}
