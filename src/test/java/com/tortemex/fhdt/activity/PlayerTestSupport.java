/*
 * Shared set-up for the player tests. startServer makes sure the local HTTP radio server answers
 * before a test class runs, and resetPlayer gives every test a clean static PlayerState, a media
 * player that reports 60000 ms for any source and a fresh PlayerService whose binder the activity
 * receives when it binds. Helpers fetch lists from the server, build launch intents and drive the
 * paused main looper; replies arriving on other threads need waitFor rather than idle.
 */
package com.tortemex.fhdt.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.tortemex.fhdt.entity.AudioItem;

import com.tortemex.fhdt.service.PlayerService;
import com.tortemex.fhdt.util.ApiClient;
import com.tortemex.fhdt.util.ExitTimer;
import com.tortemex.fhdt.util.PlayerState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Starts the radio API stand-in once, plays every URL for a minute through Robolectric's media
 * player, and binds PlayerService as Android would.
 */
abstract class PlayerTestSupport {

	/**
	 * The port must match the one startServer probes.
	 */
	static final String API = "http://localhost:18765/";
	/**
	 * Milliseconds every media source reports as its duration, so an item ends after advancing
	 * LENGTH.
	 */
	static final int LENGTH = 60000;

	/**
	 * Kept so launch can close the previous activity and tests can send it a new intent.
	 */
	ActivityController<NewPlayerActivity> controller;
	NewPlayerActivity activity;
	PlayerService service;

	@BeforeClass
	public static void startServer() throws Exception {
		// Up to 100 tries 100 ms apart, about 10 s; if the server already runs, the first connect
		// succeeds and nothing is started.
		for (int i = 0; i < 100; i++) {
			try {
				new Socket("127.0.0.1", 18765).close();
				return;
			} catch (Exception e) {
				if (i == 0) {
					// Started only on the first failed try; output is discarded so an unread pipe
					// cannot fill and block the server, and the relative path needs the project
					// root as working directory.
					Process server = new ProcessBuilder("python3", "stubs/radio_server.py")
							.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
					// The hook ends the server when the JVM exits, not after this class.
					Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
				}
				Thread.sleep(100);
			}
		}
		fail("radio server did not start");
	}

	@Before
	public void resetPlayer() {
		PlayerState.setPlayList(null);
		PlayerState.setPlayIndex(0);
		PlayerState.setPlayState("stop");
		ExitTimer.start(0);
		// MediaInfo takes duration and preparation delay: 60000 ms and no delay, so prepare
		// completes at once.
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
		service = Robolectric.buildService(PlayerService.class).create().get();
		// bindService for PlayerService then returns this service's binder, so the activity drives
		// the same instance the tests read.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), PlayerService.class),
				service.onBind(null));
	}

	static ArrayList items(String json, Class type) throws Exception {
		// Copied into an ArrayList so the result can travel as a Serializable intent extra.
		return new ArrayList(ApiClient.parse(new JSONArray(json), type));
	}

	/** Audio items of the stand-in's program 1, episodes from..to. */
	static ArrayList episodes(int from, int to) throws Exception {
		// itemid 100 + from picks the first episode, so episodes(1, 2) keeps 2 items, 101 and 102;
		// subList is a view and not serializable, hence the copy, and it throws if the server
		// returns fewer than to - from + 1 items.
		return new ArrayList(items(new JSONObject(get("playlist?mode=1&programid=1&itemid="
				+ (100 + from))).getString("list"), AudioItem.class).subList(0, to - from + 1));
	}

	static int icon(View view) {
		// Resource id the shown drawable was created from; the view must be an ImageView.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	static String toast() {
		// Null when no toast has been shown.
		return ShadowToast.getTextOfLatestToast();
	}

	static String get(String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(API + path).openConnection();
		// Replies with status 400 or above are read from the error stream so their body still
		// comes back.
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
				: connection.getErrorStream();
		// \A matches only at the start of input, so the whole body is one token; an empty body
		// makes next throw.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	static Intent intent(ArrayList list, int index) {
		return new Intent(RuntimeEnvironment.getApplication(), NewPlayerActivity.class)
				.putExtra("play_list", list).putExtra("play_index", index);
	}

	NewPlayerActivity launch(Intent intent) {
		if (controller != null) {
			// The earlier activity goes through pause, stop and destroy before the next one is
			// built.
			controller.pause().stop().destroy();
		}
		controller = Robolectric.buildActivity(NewPlayerActivity.class, intent).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	static void idle() {
		// Runs every task already due on the main looper without moving its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void advance(int ms) {
		// Moves the clock by ms and runs the tasks that fall due, which is what moves playback
		// forward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until the condition holds: the server answers on other threads. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// 250 rounds of 20 ms, about 5 s; each round idles first so callbacks posted from other
		// threads run before the check.
		for (int i = 0; i < 250; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
