/*
 * On success, marks the item not subscribed (isfav 0) and redraws the list so the program row's
 * button shows the subscribe label again.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.AudioItem;

class UnsubscribeListener implements Response.Listener {

	private final NewPlayerActivity activity;
	private final AudioItem item;

	UnsubscribeListener(NewPlayerActivity activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	public void onResponse(Object response) {
		activity.unsubscribeDialog.dismiss();
		item.setIsfav(0);
		activity.showToast("已取消订阅");
		activity.adapter.notifyDataSetChanged();
	}
}
