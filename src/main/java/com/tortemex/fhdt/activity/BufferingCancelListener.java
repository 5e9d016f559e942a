package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class BufferingCancelListener implements DialogInterface.OnCancelListener {

	private final NewPlayerActivity activity;

	BufferingCancelListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		if (activity.playerService != null) {
			activity.playerService.stop();
		}
	}
}
