/*
 * Handles a play list page: the parsed items and the "more" flag update the screen, and then the
 * list is redrawn. When play is set, the entry whose itemid matches the requested item becomes the
 * play index and the player service is started. The dialog is closed only if this request opened
 * one.
 */
package com.tortemex.fhdt.activity;

import org.json.JSONObject;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.ApiClient;

import java.util.List;

/**
 * A first page (play true) becomes the play list and plays from the requested item; a later
 * page is added to the list.
 */
class PlayListListener implements Response.Listener {

	private final NewPlayerActivity activity;
	private final boolean showDialog;
	private final AudioItem item;
	private final boolean play;

	PlayListListener(NewPlayerActivity activity, boolean showDialog, AudioItem item, boolean play) {
		this.activity = activity;
		this.showDialog = showDialog;
		this.item = item;
		this.play = play;
	}

	public void onResponse(Object response) {
		JSONObject json = (JSONObject) response;
		List items = ApiClient.parse(json.optJSONArray("list"), AudioItem.class);
		if (showDialog) {
			activity.playlistDialog.dismiss();
		}
		// optBoolean gives false when "more" is missing, so the list is then treated as complete.
		activity.hasMoreItems = json.optBoolean("more");
		activity.needLoadPlayList = true;
		if (play) {
			activity.playList = items;
			activity.playIndex = 0;
			// There is no break, so the last match wins; with no match, playback starts at index
			// 0.
			for (int i = 0; i < items.size(); i++) {
				if (((AudioItem) items.get(i)).getItemid() == item.getItemid()) {
					activity.playIndex = i;
				}
			}
			activity.startPlayerService();
		} else {
			activity.playList.addAll(items);
		}
		activity.refreshList(!activity.hasMoreItems);
		activity.adapter.notifyDataSetChanged();
	}
}
