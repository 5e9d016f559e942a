/*
 * Links the screen to the player service. On connect, it keeps the service, registers the screen's
 * callback and starts playback. On disconnect, the reference is cleared, so listeners that check
 * it for null skip the stop.
 */
package com.tortemex.fhdt.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tortemex.fhdt.service.PlayerService;

class PlayerServiceConnection implements ServiceConnection {

	private final NewPlayerActivity activity;

	PlayerServiceConnection(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.playerService = ((PlayerService.LocalBinder) service).getService();
		activity.playerService.addCallback(activity.playerCallback);
		activity.startPlayerService();
	}

	public void onServiceDisconnected(ComponentName name) {
		activity.playerService = null;
	}
}
