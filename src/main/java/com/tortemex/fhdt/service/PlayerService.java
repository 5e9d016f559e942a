/*
 * Owns at most one MediaPlayer, built anew for each item: playCurrent takes PlayerState's current
 * item and prepares its URL asynchronously, and onPrepared starts it. Every state change goes
 * through setState, which writes PlayerState first and then notifies each callback, so screens can
 * either read the state or listen for it. When an item ends, playback moves along PlayerState's
 * list or stops, unless the exit timer's until-end mode closes the app. Screens bind for the
 * LocalBinder to call these methods directly.
 */
package com.tortemex.fhdt.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.util.ExitTimer;
import com.tortemex.fhdt.util.PlayerState;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays PlayerState's current item from its URL and reports the play state to its callbacks.
 */
public class PlayerService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener {

	public class LocalBinder extends Binder {
		public PlayerService getService() {
			return PlayerService.this;
		}
	}

	private final IBinder binder = new LocalBinder();
	/**
	 * Holds PlayerServiceCallback objects; add keeps duplicates, so a callback registered twice is
	 * told twice.
	 */
	private final List callbacks = new ArrayList();
	private MediaPlayer player;

	private String category;
	private String subcategory;
	private String source;
	private boolean needLoadPlayList;
	private int objectId;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Releases the player and announces stop, so screens update when ExitTimer stops the
		// service.
		stop();
		super.onDestroy();
	}

	public void addCallback(PlayerServiceCallback callback) {
		callbacks.add(callback);
	}

	public void removeCallback(PlayerServiceCallback callback) {
		callbacks.remove(callback);
	}

	private void setState(String state) {
		PlayerState.setPlayState(state);
		// The loop walks a copy, so a callback may remove itself from inside onPlayStateChanged
		// without a ConcurrentModificationException.
		for (Object callback : new ArrayList(callbacks)) {
			((PlayerServiceCallback) callback).onPlayStateChanged(state);
		}
	}

	public void playCurrent() {
		PlayableItem item = PlayerState.getCurrentItem();
		// The old player is released before the item is checked, so an empty list or an
		// out-of-range index still silences playback and ends in stop.
		release();
		if (item == null) {
			setState("stop");
			return;
		}
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		try {
			player.setDataSource(item.getShareUrl());
			// buffering is announced before prepareAsync, so callbacks always see it ahead of play
			// for a new item.
			setState("buffering");
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure of setDataSource or prepareAsync releases the player and reports stop.
			stop();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The duration is in milliseconds and is stored on the item, so screens can show the
		// length without asking the service.
		PlayerState.getCurrentItem().setTotalLength(mp.getDuration());
		mp.start();
		setState("play");
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		int next = PlayerState.getPlayIndex() + 1;
		// untilAudioEnd (-1) takes precedence over advancing. Otherwise, when index 2 of three
		// items ends, next is 3, which is not below 3, so playback stops instead of wrapping.
		if (ExitTimer.selectedTime == ExitTimer.untilAudioEnd) {
			stop();
			ExitTimer.exit();
		} else if (next < PlayerState.getPlayList().size()) {
			PlayerState.setPlayIndex(next);
			playCurrent();
		} else {
			stop();
		}
	}

	/**
	 * false resumes the paused item; true plays it again from the start.
	 */
	public void play(boolean restart) {
		// With no player (never started, stopped or failed) there is nothing to resume, so the
		// current item starts over.
		if (restart || player == null) {
			playCurrent();
		} else {
			player.start();
			setState("play");
		}
	}

	/**
	 * Keeps the position and length on the item, for the paused screen.
	 */
	public void pause() {
		// Only a playing player is paused, so a call while buffering or stopped changes nothing.
		if (isPlaying()) {
			player.pause();
			PlayableItem item = PlayerState.getCurrentItem();
			item.setCurrentPlayPosition(player.getCurrentPosition());
			item.setTotalLength(player.getDuration());
			setState("pause");
		}
	}

	public void stop() {
		release();
		setState("stop");
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public void seekTo(int position) {
		if (player != null) {
			// The target is clamped to 0..duration, and before prepare the duration is 0. Example:
			// with a duration of 12,000 ms and a position of 10,000, seekForward(15) asks for
			// 25,000 and lands on 12,000.
			player.seekTo(Math.max(0, Math.min(position, getDuration())));
		}
	}

	public void seekForward(int seconds) {
		seekTo(getCurrentPosition() + seconds * 1000);
	}

	public void seekBackward(int seconds) {
		seekTo(getCurrentPosition() - seconds * 1000);
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	/**
	 * Only a prepared player has a length and a position.
	 */
	private boolean isPrepared() {
		// This reads the state that setState wrote, so while buffering or stopped it is false, and
		// the getters return 0 without touching the player.
		return "play".equals(PlayerState.getPlayState()) || "pause".equals(PlayerState.getPlayState());
	}

	public int getDuration() {
		return isPrepared() ? player.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return isPrepared() ? player.getCurrentPosition() : 0;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setSubcategory(String subcategory) {
		this.subcategory = subcategory;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public boolean isNeedLoadPlayList() {
		return needLoadPlayList;
	}

	public void setNeedLoadPlayList(boolean needLoadPlayList) {
		this.needLoadPlayList = needLoadPlayList;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}
}
