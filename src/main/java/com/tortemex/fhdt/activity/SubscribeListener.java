/*
 * On success, marks the item subscribed (isfav 1) and redraws the list so the program row's button
 * switches to its unsubscribe label.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.AudioItem;

class SubscribeListener implements Response.Listener {

	private final NewPlayerActivity activity;
	private final AudioItem item;

	SubscribeListener(NewPlayerActivity activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	public void onResponse(Object response) {
		activity.subscribeDialog.dismiss();
		item.setIsfav(1);
		activity.showToast("订阅成功");
		activity.adapter.notifyDataSetChanged();
	}
}
