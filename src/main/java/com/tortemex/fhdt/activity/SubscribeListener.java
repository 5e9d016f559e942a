package com.tortemex.fhdt.activity;

import com.android.volley.r;
import com.tortemex.fhdt.entity.AudioItem;

class SubscribeListener implements r {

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
