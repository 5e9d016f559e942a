/*
 * Stores the parsed related programs and switches to tab 1, which shows them while the current
 * audio is an AudioItem; each reply replaces the earlier related list.
 */
package com.tortemex.fhdt.activity;

import org.json.JSONObject;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.RelProgram;
import com.tortemex.fhdt.util.ApiClient;

class RelatedProgramListener implements Response.Listener {

	private final NewPlayerActivity activity;

	RelatedProgramListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onResponse(Object response) {
		activity.relProgramDialog.dismiss();
		activity.relatedPrograms = ApiClient.parse(((JSONObject) response).optJSONArray("list"),
				RelProgram.class);
		activity.listTab = 1;
		activity.adapter.notifyDataSetChanged();
	}
}
