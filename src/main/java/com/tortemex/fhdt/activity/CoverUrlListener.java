/*
 * Reads the cover address from the reply and caches it in LocalCache under the program id. It then
 * asks the screen to load the image for that program.
 */
package com.tortemex.fhdt.activity;

import org.json.JSONObject;

import com.android.volley.Response;
import com.tortemex.fhdt.util.LocalCache;

class CoverUrlListener implements Response.Listener {

	private final NewPlayerActivity activity;
	private final int programid;

	CoverUrlListener(NewPlayerActivity activity, int programid) {
		this.activity = activity;
		this.programid = programid;
	}

	public void onResponse(Object response) {
		String url = ((JSONObject) response).optString("url");
		LocalCache.getInstance().putCoverUrl(programid, url);
		activity.loadImage(url, programid);
	}
}
