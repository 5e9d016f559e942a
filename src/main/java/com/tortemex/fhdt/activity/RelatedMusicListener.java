/*
 * Stores the parsed scenes as the screen's related music and switches to tab 1, where entries()
 * shows them whenever the current audio is not an AudioItem.
 */
package com.tortemex.fhdt.activity;

import org.json.JSONObject;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.util.ApiClient;

class RelatedMusicListener implements Response.Listener {

	private final NewPlayerActivity activity;

	RelatedMusicListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onResponse(Object response) {
		activity.relProgramDialog.dismiss();
		activity.relatedMusic = ApiClient.parse(((JSONObject) response).optJSONArray("list"),
				Scene.class);
		activity.listTab = 1;
		activity.adapter.notifyDataSetChanged();
	}
}
