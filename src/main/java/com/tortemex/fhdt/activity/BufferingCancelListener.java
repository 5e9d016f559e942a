/*
 * Cancelling the buffering dialog works the same as the loading dialog: it stops the player
 * service.
 */
package com.tortemex.fhdt.activity;

class BufferingCancelListener extends LoadingAudioCancelListener {

	BufferingCancelListener(NewPlayerActivity activity) {
		super(activity);
	}
}
