/*
 * Shows the share failure toast with the throwable's message appended; a null message is appended
 * as the text "null".
 */
package com.tortemex.fhdt.activity;

class ShareErrorRunnable implements Runnable {

	private final NewPlayerActivity activity;
	private final Throwable error;

	ShareErrorRunnable(NewPlayerActivity activity, Throwable error) {
		this.activity = activity;
		this.error = error;
	}

	public void run() {
		activity.showToast("分享失败：" + error.getMessage());
	}
}
