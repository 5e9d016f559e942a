/*
 * Shows the toast for a cancelled share; it holds no state beyond the screen.
 */
package com.tortemex.fhdt.activity;

class ShareCancelRunnable implements Runnable {

	private final NewPlayerActivity activity;

	ShareCancelRunnable(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.showToast("分享已取消");
	}
}
