/*
 * Builds the screen's list and then resumes what the launching intent asked for, in that order.
 */
package com.tortemex.fhdt.activity;



class ListSetupRunnable implements Runnable {

	private final NewPlayerActivity activity;

	ListSetupRunnable(NewPlayerActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.setupList();
		activity.resumeFromIntent();
	}
}
