/*
 * Fills the program row from the detail reply with the name, the count with its label and the
 * summary; a missing key gives empty text or a count of 0.
 */
package com.tortemex.fhdt.activity;

import org.json.JSONObject;

import com.android.volley.Response;

class ProgramDetailListener implements Response.Listener {

	private final NewPlayerActivity activity;

	ProgramDetailListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void onResponse(Object response) {
		JSONObject json = (JSONObject) response;
		activity.subtitleView.setText(json.optString("name"));
		activity.durationView.setText("共" + json.optInt("count") + "集");
		activity.summaryView.setText(json.optString("summary"));
	}
}
