/*
 * Redraws the exit timer view once a second by posting itself again on the screen's handler.
 */
package com.tortemex.fhdt.activity;



class ExitTimerRunnable implements Runnable {

	private final NewPlayerActivity activity;

	ExitTimerRunnable(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.updateExitTimerView();
		activity.handler.postDelayed(this, 1000);
	}
}
