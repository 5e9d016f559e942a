/*
 * Base of what sits in PlayerState's play list: subclasses supply the ids and the URL, and this
 * class keeps the length and position in milliseconds that PlayerService writes on prepare and on
 * pause.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

/**
 * An item the player service can play: an audio of a program or a song of a scene.
 */
public abstract class PlayableItem implements Serializable {

	/**
	 * ApiClient.parse only reads a subclass's own declared fields, so these stay 0 until
	 * PlayerService sets them.
	 */
	private int totalLength;
	private int currentPlayPosition;

	public abstract String getPlayAudioId();

	/** The audio's playable URL. */
	public abstract String getShareUrl();

	public abstract String getCollectItemid();

	public int getTotalLength() {
		return totalLength;
	}

	public void setTotalLength(int totalLength) {
		this.totalLength = totalLength;
	}

	public int getCurrentPlayPosition() {
		return currentPlayPosition;
	}

	public void setCurrentPlayPosition(int currentPlayPosition) {
		this.currentPlayPosition = currentPlayPosition;
	}
}
