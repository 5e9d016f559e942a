package com.tortemex.fhdt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.free.audio.R;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.PlayerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest extends PlayerTestSupport {

	@Test
	public void opensAndPlaysTheItemAtPlayIndex() throws Exception {
		launch(intent(episodes(1, 2), 1));

		assertTrue(service.isPlaying());
		assertEquals(102, ((AudioItem) PlayerState.getCurrentItem()).getAudioId());
		assertEquals("历史故事 第2集",
				((TextView) activity.findViewById(R.id.audio_name)).getText().toString());
		advance(3000);
		assertTrue(activity.seekBar.getProgress() >= 2000);
		assertEquals(activity.formatTime(activity.seekBar.getProgress()),
				activity.currentTimeView.getText().toString());
		assertEquals("01:00", activity.totalTimeView.getText().toString());
		waitFor(() -> "历史故事".equals(activity.subtitleView.getText().toString()));
	}
}
