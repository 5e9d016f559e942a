/*
 * Updates playback progress once a second by posting itself again on the handler; during a touch
 * the update is skipped but the loop keeps running.
 */
package com.tortemex.fhdt.activity;



class ProgressRunnable implements Runnable {

	private final NewPlayerActivity activity;

	ProgressRunnable(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// The list is not refreshed under a finger.
		if (!activity.isTouching) {
			activity.updateProgress();
		}
		activity.handler.postDelayed(this, 1000);
	}
}
