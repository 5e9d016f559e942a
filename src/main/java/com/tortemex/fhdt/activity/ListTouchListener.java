/*
 * Tracks a finger on the main list for the screen. While the finger is down, isTouching is true,
 * which pauses the progress refresh. touchOffsetX/Y hold the movement since the previous event.
 */
package com.tortemex.fhdt.activity;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {

	private final NewPlayerActivity activity;

	ListTouchListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Keeps the touch for the screen and returns false, so the list still scrolls.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.isTouching = true;
			activity.touchOffsetX = 0;
			activity.touchOffsetY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Offsets are measured per event, not from the down point: a move from x=100 to x=112
			// gives 12.
			activity.touchOffsetX = (int) (event.getX() - activity.lastTouchX);
			activity.touchOffsetY = (int) (event.getY() - activity.lastTouchY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.isTouching = false;
			break;
		default:
			break;
		}
		// Saved on every action so that the next move is measured from here.
		activity.lastTouchX = event.getX();
		activity.lastTouchY = event.getY();
		return false;
	}
}
