/*
 * Handles the scene songs reply by replacing the play list with the parsed Music entries. It sets
 * needLoadPlayList to false, where PlayListListener sets it to true.
 */
package com.tortemex.fhdt.activity;

import org.json.JSONObject;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.util.ApiClient;

class ThemeListener implements Response.Listener {

	private final NewPlayerActivity activity;

	ThemeListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * The scene's songs become the play list and play from the first.
	 */
	public void onResponse(Object response) {
		activity.loadingSceneDialog.dismiss();
		activity.playList = ApiClient.parse(((JSONObject) response).optJSONArray("list"),
				Music.class);
		activity.playIndex = 0;
		activity.needLoadPlayList = false;
		// The service starts only after the index is reset, so playback begins at entry 0.
		activity.startPlayerService();
		activity.adapter.notifyDataSetChanged();
	}
}
