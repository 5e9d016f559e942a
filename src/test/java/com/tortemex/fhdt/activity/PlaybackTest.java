/*
 * Plays episode lists through NewPlayerActivity and the PlayerService bound to it, moving
 * Robolectric's main-looper clock instead of waiting in real time. Each test launches with a list
 * and a start index, then clicks controls or advances time and checks the service, the static
 * PlayerState and the views. Episode n carries audio id 100 + n, so episodes(1, 2) gives 101 and
 * 102.
 */
package com.tortemex.fhdt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.free.audio.R;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.PlayerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest extends PlayerTestSupport {

	/**
	 * Gives the audio id of the current item while the service plays and 0 otherwise, so one
	 * assert checks both the state and the item; the cast suits only lists of AudioItem.
	 */
	int playing() {
		return service.isPlaying() ? ((AudioItem) PlayerState.getCurrentItem()).getAudioId() : 0;
	}

	void click(int id) {
		// Adapter position 1 holds the player controls in these tests; getView with no convertView
		// builds a fresh row, and idle then runs whatever the click posted to the main looper.
		activity.adapter.getView(1, null, null).findViewById(id).performClick();
		idle();
	}

	int icon() {
		return icon(activity.playPauseButton);
	}

	@Test
	public void opensAndPlaysTheItemAtPlayIndex() throws Exception {
		launch(intent(episodes(1, 2), 1));

		// Play index 1 of [101, 102] selects 102.
		assertEquals(102, playing());
		assertEquals("历史故事 第2集",
				((TextView) activity.findViewById(R.id.audio_name)).getText().toString());
		// Progress is in milliseconds; after 3000 ms of clock the bar only has to reach 2000, a
		// margin so the check does not hang on the exact refresh step.
		advance(3000);
		assertTrue(activity.seekBar.getProgress() >= 2000);
		assertEquals(activity.formatTime(activity.seekBar.getProgress()),
				activity.currentTimeView.getText().toString());
		// The total comes from the 60000 ms duration every source reports, shown as 01:00.
		assertEquals("01:00", activity.totalTimeView.getText().toString());
	}

	@Test
	public void pausesResumesAndRestartsFromStop() throws Exception {
		launch(intent(episodes(1, 2), 0));
		advance(5000);
		click(R.id.playorpause);
		assertFalse(service.isPlaying());
		assertEquals(R.drawable.ic_play_nor, icon());
		// While paused the clock moves on, but the shown time must still equal the saved play
		// position.
		advance(2000);
		assertEquals(activity.formatTime(PlayerState.getCurrentItem().getCurrentPlayPosition()),
				activity.currentTimeView.getText().toString());
		click(R.id.playorpause);
		assertEquals(101, playing());
		assertEquals(R.drawable.ic_play_stop_nor, icon());
		// Resuming continues from where it paused, at least the 5000 ms already played.
		assertTrue(service.getCurrentPosition() >= 5000);

		// After a stop the same button starts the item again from the beginning, below 1000 ms.
		service.stop();
		click(R.id.playorpause);
		assertEquals(101, playing());
		assertTrue(service.getCurrentPosition() < 1000);
	}

	@Test
	public void stepsThroughTheListWithToastsAtTheEnds() throws Exception {
		launch(intent(episodes(1, 2), 0));
		click(R.id.to_next);
		assertEquals(102, playing());
		click(R.id.to_next);
		// Next on the last item only toasts and keeps 102 playing; previous on the first item does
		// the same with its own message.
		assertEquals(activity.getString(R.string.last_audio_yet), toast());
		assertEquals(102, playing());
		click(R.id.to_pervious);
		assertEquals(101, playing());
		click(R.id.to_pervious);
		assertEquals(activity.getString(R.string.first_audio_yet), toast());
	}

	@Test
	public void pinnedRowButtonsReachTheScreen() throws Exception {
		launch(intent(episodes(1, 10), 0));
		ListView list = (ListView) activity.findViewById(R.id.main_list);
		// Selecting row 3 pushes the controls row off the top, so its buttons can only be reached
		// through the pinned copy the list draws.
		list.setSelection(3);
		advance(100);
		assertTrue(list.getFirstVisiblePosition() > 1);
		View row = (View) activity.nextButton.getParent();
		// A single ACTION_UP one pixel inside the next button, at list coordinates taken from the
		// on-screen row, must still play 102.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
				row.getLeft() + activity.nextButton.getLeft() + 1, row.getTop() + 1, 0));
		idle();
		assertEquals(102, playing());
	}

	@Test
	public void skipsFifteenSecondsAndSeeksWithTheBar() throws Exception {
		launch(intent(episodes(1, 1), 0));
		// Skips move by 15000 ms within 50 ms; two back steps from 15000 stop at 0 rather than
		// going to -15000.
		click(R.id.forward_15);
		assertEquals(15000, service.getCurrentPosition(), 50);
		click(R.id.back_15);
		click(R.id.back_15);
		assertEquals(0, service.getCurrentPosition(), 50);
		advance(1000);
		activity.seekBar.setProgress(40000);
		// Calls the listener the way the end of a drag would, so the new progress is sent to the
		// service as a seek.
		shadowOf(activity.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.seekBar);
		idle();
		assertEquals(40000, service.getCurrentPosition(), 50);
		// From 40000 the first skip reaches 55000 and the second would reach 70000, past the 60000
		// ms length, so playback ends in state stop.
		click(R.id.forward_15);
		click(R.id.forward_15);
		assertEquals("stop", PlayerState.getPlayState());
	}

	@Test
	public void playsTheNextItemAtTheEndAndStopsAfterTheLast() throws Exception {
		launch(intent(episodes(1, 2), 0));
		// 500 ms past the length lets the completion fire and move on to the next item.
		advance(LENGTH + 500);
		assertEquals(102, playing());
		assertEquals("历史故事 第2集",
				((TextView) activity.findViewById(R.id.audio_name)).getText().toString());
		advance(LENGTH + 500);
		// The last item has no next, so playback stops and the shown time resets to 00:00.
		assertEquals("stop", PlayerState.getPlayState());
		assertFalse(service.isPlaying());
		assertEquals("00:00", activity.currentTimeView.getText().toString());
	}

	@Test
	public void paidAudioPlaysOnlyWhenFreeBoughtOrOnTrial() throws Exception {
		ArrayList list = items("[{audioId:1,ispay:0,shareUrl:'a'},"
				+ "{audioId:2,ispay:1,isbuy:0,allowTrialplay:'0',shareUrl:'b'},"
				+ "{audioId:3,ispay:1,isbuy:0,allowTrialplay:'1',shareUrl:'c'},"
				+ "{audioId:4,ispay:1,isbuy:1,allowTrialplay:'0',shareUrl:'d'}]", AudioItem.class);
		launch(intent(list, 0));
		// Items sit at adapter position 4 + list index: 5 is audio 2, paid, not bought and without
		// trial, so it only toasts buy_first while 1 keeps playing; 6 is on trial and 7 is bought,
		// and both play.
		activity.onItemClick(null, null, 5, 0);
		idle();
		assertEquals(activity.getString(R.string.buy_first), toast());
		assertEquals(1, playing());
		activity.onItemClick(null, null, 6, 0);
		idle();
		assertEquals(3, playing());
		activity.onItemClick(null, null, 7, 0);
		idle();
		assertEquals(4, playing());
	}

	@Test
	public void reopenedOnThePlayingItemDoesNotRestartIt() throws Exception {
		ArrayList list = episodes(1, 3);
		launch(intent(list, 1));
		advance(5000);
		int position = service.getCurrentPosition();

		// Reopening from a notification on the item already playing keeps its position, sets
		// sameAudioPlaying and uses a list equal to PlayerState's instead of restarting.
		controller.newIntent(intent(episodes(1, 3), 1).putExtra("fromNotification", true));
		idle();
		assertEquals(102, playing());
		assertTrue(service.getCurrentPosition() >= position);
		assertTrue(activity.sameAudioPlaying);
		assertEquals(PlayerState.getPlayList(), activity.playList);
		assertEquals(1, activity.playIndex);
	}
}
