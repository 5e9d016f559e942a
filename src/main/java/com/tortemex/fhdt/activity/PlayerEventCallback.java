/*
 * Forwards the player service's state reports to the screen's handler as message 0 carrying the
 * state string, so PlayerHandler applies them on the main thread.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.service.PlayerServiceCallback;

class PlayerEventCallback implements PlayerServiceCallback {

	private final NewPlayerActivity activity;

	PlayerEventCallback(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onPlayStateChanged(String state) {
		activity.handler.obtainMessage(0, state).sendToTarget();
	}
}
