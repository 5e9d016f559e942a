/*
 * All state is static, and every tick runs on the main looper. start cancels any pending tick and
 * sets a deadline on the elapsedRealtime clock, so changing the wall clock does not move it. tick
 * refreshes remainingTime and reschedules itself until time is up, then exit stops PlayerService
 * and finishes every tracked activity. untilAudioEnd posts nothing, because PlayerService checks
 * selectedTime when an item completes.
 */
package com.tortemex.fhdt.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tortemex.fhdt.service.PlayerService;

/**
 * The exit timer: a countdown in ms, or untilAudioEnd, after which playback stops and the app's
 * screens close.
 */
public class ExitTimer {

	public static final long untilAudioEnd = -1;

	public static long selectedTime;
	public static long remainingTime;

	private static long endTime;

	private static final Handler handler = new Handler(Looper.getMainLooper());

	private static final Runnable tick = new Runnable() {
		public void run() {
			remainingTime = endTime - SystemClock.elapsedRealtime();
			if (remainingTime > 0) {
				// Waits at most the time left, so a 2,500 ms timer ticks at 1,000 and 2,000 ms,
				// then exits 500 ms later.
				handler.postDelayed(this, Math.min(1000, remainingTime));
			} else {
				exit();
			}
		}
	};

	/**
	 * 0 turns the timer off.
	 */
	public static void start(long time) {
		handler.removeCallbacks(tick);
		selectedTime = time;
		remainingTime = time;
		endTime = SystemClock.elapsedRealtime() + time;
		if (time > 0) {
			handler.postDelayed(tick, 1000);
		}
	}

	public static void exit() {
		// Resets selectedTime to 0, so an until-end choice does not fire again after exit.
		start(0);
		FMApplication app = FMApplication.getInstance();
		app.stopService(new Intent(app, PlayerService.class));
		ActivityTracker.getInstance().finishAll();
	}
}
