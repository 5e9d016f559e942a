/*
 * Shows the toast for a successful share; it holds no state beyond the screen.
 */
package com.tortemex.fhdt.activity;

class ShareCompleteRunnable implements Runnable {

	private final NewPlayerActivity activity;

	ShareCompleteRunnable(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.showToast("分享成功");
	}
}
