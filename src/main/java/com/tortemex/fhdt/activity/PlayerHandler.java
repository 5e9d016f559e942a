/*
 * Receives the state strings posted by PlayerEventCallback. "buffering" shows the buffering dialog
 * and resyncs the play index from PlayerState; any other state hides the dialog. The play/pause
 * icon shows the stop image only for "play".
 */
package com.tortemex.fhdt.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.free.audio.R;
import com.tortemex.fhdt.util.PlayerState;

/**
 * Shows the service's play state reports on the main thread.
 */
class PlayerHandler extends Handler {

	private final NewPlayerActivity activity;

	PlayerHandler(NewPlayerActivity activity) {
		// Bound to the main looper, so it can be built on any thread and its UI work still runs on
		// the main thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String state = (String) msg.obj;
		if ("buffering".equals(state)) {
			activity.bufferingDialog.show();
			// A new item starts: the same-item branch of playListItem refreshes the header,
			// cover and program row for it.
			activity.playIndex = PlayerState.getPlayIndex();
			activity.startPlayerService();
		} else {
			activity.bufferingDialog.dismiss();
		}
		// Stays null until the adapter has inflated the operator row.
		if (activity.playPauseButton != null) {
			activity.playPauseButton.setImageResource("play".equals(state) ? R.drawable.ic_play_stop_nor
					: R.drawable.ic_play_nor);
		}
	}
}
