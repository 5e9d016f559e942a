/*
 * Exercises the player's screen actions: comments and replies, download with its storage and
 * network checks, favourite, share, the exit timer, back navigation and the Meizu action-bar
 * layout. Robolectric shadows set external storage, free space, network and manufacturer. Started
 * services and activities are read back from the shadows and, where their work matters, built and
 * run by the test itself.
 */
package com.tortemex.fhdt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.free.audio.R;
import com.tortemex.fhdt.b.AudioDatabase;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.NoPass;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.service.PlayerService;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.download.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScreenActionsTest extends PlayerTestSupport {

	Intent started(Class type) {
		// Drains the queue of started services until one of the wanted class; intents skipped on
		// the way are consumed, and null means none matched.
		for (Intent i; (i = shadowOf(activity).getNextStartedService()) != null;) {
			if (i.getComponent().getClassName().equals(type.getName())) {
				return i;
			}
		}
		return null;
	}

	@Test
	public void publishesCommentsRepliesAndSyncsWhenLoggedIn() throws Exception {
		launch(intent(episodes(2, 2), 0));
		activity.commentTab.setChecked(true);
		waitFor(() -> activity.listTab == 2);
		// Sending with an empty input only toasts.
		activity.sendButton.performClick();
		assertEquals("请填写评论内容！", toast());

		activity.commentInput.setText("好听");
		activity.sendButton.performClick();
		// Logged out, the new comment shows at the top as a NoPass, the input is cleared and the
		// server stores it under doc 102.
		waitFor(() -> activity.commentList.get(0) instanceof NoPass);
		assertEquals("", activity.commentInput.getText().toString());
		assertTrue(get("comments?doc=102").contains("好听"));
		// Nothing is logged under the activity's tag while logged out.
		assertTrue(ShadowLog.getLogsForTag("NewPlayerActivity").isEmpty());

		// commit writes at once, so the next send already sees the login.
		activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("smid", "s1")
				.putString("sauth", "a1").commit();
		// Clicking comment row 6 makes it the reply target; the reply is stored with quoteId
		// 102001 and replyComment is cleared afterwards.
		activity.adapter.getView(6, null, null).performClick();
		activity.commentInput.setText("同意");
		activity.sendButton.performClick();
		// Logged in, the send writes a log under the activity's tag, which is what this waits for.
		waitFor(() -> !ShadowLog.getLogsForTag("NewPlayerActivity").isEmpty());
		assertTrue(get("comments?doc=102").contains("\"comment_contents\": \"同意\", \"quoteId\": 102001"));
		assertNull(activity.replyComment);
	}

	@Test
	public void downloadsTheAudioOnce() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 100 blocks, all free, so the space check passes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
		launch(intent(episodes(1, 1), 0));
		activity.findViewById(R.id.download).performClick();
		assertEquals(activity.getString(R.string.audio_download_start), toast());
		// A started download disables the button and shows the pressed icon.
		assertFalse(activity.findViewById(R.id.download).isEnabled());
		assertEquals(R.drawable.download_icon_pressed, icon(activity.findViewById(R.id.download)));

		Intent intent = started(DownloadService.class);
		// Robolectric only records startService, so the test runs DownloadService itself with the
		// recorded intent.
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		File file = new File(StorageUtils.getDownloadDir(), "101.mp3");
		// The file is complete at 3072 bytes.
		waitFor(() -> file.length() == 3072);
		// A second click finds the audio already downloaded and only toasts.
		activity.findViewById(R.id.download).performClick();
		assertEquals(activity.getString(R.string.audio_downloaded_yet), toast());
	}

	@Test
	public void downloadChecksNetworkStorageAndSpace() throws Exception {
		// Each click below stops at one check before any download starts.
		launch(intent(items("[{audioId:9,totalFileSize:5}]", AudioItem.class), 0));
		View download = activity.findViewById(R.id.download);
		download.performClick();
		// Storage is not mounted yet.
		assertEquals(activity.getString(R.string.SDCARD_NOT_FOUND), toast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		download.performClick();
		// Mounted, but no stats are registered for the directory.
		assertEquals(activity.getString(R.string.sdcard_unable), toast());
		// 1 block, too little for the file.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1, 1, 1);
		download.performClick();
		assertEquals(activity.getString(R.string.sdcard_no_space), toast());
		// Failed checks record nothing as downloaded.
		assertFalse(AudioDatabase.getInstance().hasAudio(9, "downloaded"));
		// Stats are still at 1 block, yet the toast is no_network, so the network check comes
		// before the space check.
		shadowOf(activity.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		download.performClick();
		assertEquals(activity.getString(R.string.no_network), toast());
	}

	@Test
	public void favouriteTogglesAndStays() throws Exception {
		launch(intent(episodes(1, 1), 0));
		activity.findViewById(R.id.collect).performClick();
		assertEquals(R.drawable.collect_icon_pressed, icon(activity.findViewById(R.id.collect)));
		// The favourite state survives a new activity on the same item, and a second click clears
		// it.
		launch(intent(episodes(1, 1), 0));
		assertEquals(R.drawable.collect_icon_pressed, icon(activity.findViewById(R.id.collect)));
		activity.findViewById(R.id.collect).performClick();
		assertEquals(R.drawable.collect_icon, icon(activity.findViewById(R.id.collect)));
	}

	@Test
	public void sharesTheCurrentItem() throws Exception {
		launch(intent(episodes(1, 1), 0));
		// Share opens the audioshare dialog; choosing WeChat chat shares through the platform
		// named Wechat.
		activity.findViewById(R.id.share).performClick();
		idle();
		activity.getSupportFragmentManager().findFragmentByTag("audioshare").getView()
				.findViewById(R.id.wx_session).performClick();
		idle();
		// ShareSDK returns the same platform for a name, so its last params can be read back.
		Platform.ShareParams shared = ShareSDK.getPlatform(activity, Wechat.NAME).getShared();
		assertEquals(API + "audio/101", shared.get("musicUrl"));
		assertTrue(((String) shared.get("url")).endsWith("&p=1-1-101"));
		// The toast follows the listener's onComplete.
		assertEquals("分享成功", toast());
		// Calls the share choice directly for Sina Weibo, whose text must carry the episode title.
		activity.onShareTargetSelected(R.id.sina);
		assertTrue(((String) ShareSDK.getPlatform(activity, "SinaWeibo").getShared().get("text"))
				.contains("历史故事 第1集"));

		// An item with only an audio id has no play URL, so sharing fails with a toast.
		launch(intent(items("[{audioId:7}]", AudioItem.class), 0));
		activity.onShareTargetSelected(R.id.wx_session);
		assertEquals(activity.getString(R.string.get_playurl_failed), toast());
	}

	void chooseExitTime(String tag) {
		// The timer screen is opened as an activity; the test builds it from the recorded intent
		// and clicks a choice by its tag.
		activity.findViewById(R.id.exit_timer).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		ExitTimerActivity timer = Robolectric.buildActivity(ExitTimerActivity.class, intent).setup().get();
		timer.getWindow().getDecorView().findViewWithTag(tag).performClick();
		// 2000 ms lets the choice reach the player and the countdown move.
		advance(2000);
	}

	@Test
	public void exitTimerCountsDownThenStopsAndCloses() throws Exception {
		launch(intent(episodes(1, 2), 0));
		View idle = activity.findViewById(R.id.exit_timer);
		TextView countdown = (TextView) activity.findViewById(R.id.exit_timer_yes);
		chooseExitTime("15");
		// 15 minutes less 2 s shows 14:58.
		assertTrue(countdown.getText().toString().startsWith("14:5"));
		assertEquals(View.GONE, idle.getVisibility());
		// Choice 0 cancels: idle icon back and countdown hidden.
		chooseExitTime("0");
		assertEquals(View.VISIBLE, idle.getVisibility());
		assertEquals(View.GONE, countdown.getVisibility());
		assertEquals(R.drawable.exit_timer, icon(idle));
		chooseExitTime("15");
		// After the full 15 minutes the activity finishes and stops PlayerService.
		advance(15 * 60000);
		assertTrue(activity.isFinishing());
		assertEquals(PlayerService.class.getName(), shadowOf(activity.getApplication())
				.getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void untilTheAudioEndsStopsInsteadOfPlayingTheNext() throws Exception {
		launch(intent(episodes(1, 2), 0));
		// Choice -1 waits for the current item to end.
		chooseExitTime("-1");
		assertEquals(R.drawable.exit_timering, icon(activity.findViewById(R.id.exit_timer)));
		// At 60000 ms the first item ends; instead of moving to 102 the player stops, the index
		// stays 0 and the activity finishes.
		advance(LENGTH);
		assertTrue(activity.isFinishing());
		assertFalse(service.isPlaying());
		assertEquals(0, PlayerState.getPlayIndex());
	}

	@Test
	public void backClosesAndOpensTheMainScreenAfterUrlOrNotification() throws Exception {
		launch(intent(episodes(1, 1), 0));
		// A plain launch just finishes on back and opens nothing.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// From a notification, back opens NewMainActivity, also when the flag arrives later
		// through newIntent.
		launch(intent(episodes(1, 1), 0).putExtra("fromNotification", true));
		activity.onBackPressed();
		assertEquals(NewMainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		launch(intent(episodes(1, 1), 0));
		controller.newIntent(intent(episodes(1, 1), 0).putExtra("fromNotification", true));
		activity.onBackPressed();
		assertEquals(NewMainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void meizuPutsTheButtonsInTheActionBar() throws Exception {
		// On Meizu the bottom bar is hidden and the actions move into the options menu.
		ShadowBuild.setManufacturer("Meizu");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Storage is set up so the download action passes its checks.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
		launch(intent(episodes(1, 1), 0));
		assertEquals(View.GONE, activity.findViewById(R.id.bottom_view).getVisibility());
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		// Menu items 84, 82 and 81 carry favourite, download and share.
		menu.findItem(84).getActionView().performClick();
		assertEquals(R.drawable.collect_icon_pressed, icon(menu.findItem(84).getActionView()));
		menu.findItem(82).getActionView().performClick();
		assertEquals(activity.getString(R.string.audio_download_start), toast());
		menu.findItem(81).getActionView().performClick();
		idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("audioshare") != null);
	}
}
