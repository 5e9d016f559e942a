/*
 * Lets the user pick an exit delay: each button calls choose from the layout, its tag becomes
 * milliseconds for ExitTimer, and the screen closes.
 */
package com.tortemex.fhdt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.free.audio.R;
import com.tortemex.fhdt.util.ExitTimer;

/**
 * The exit timer's choices; each button's tag is its minutes, 0 for off, -1 for the audio's end.
 */
public class ExitTimerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit_timer);
	}

	public void choose(View v) {
		// Throws NumberFormatException if a tag is not a number string.
		long minutes = Long.parseLong((String) v.getTag());
		// A tag of "30" gives 1,800,000 ms and "0" gives 0; any negative tag uses untilAudioEnd.
		ExitTimer.start(minutes < 0 ? ExitTimer.untilAudioEnd : minutes * 60000);
		finish();
	}
}
