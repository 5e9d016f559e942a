package com.tortemex.fhdt.entity;

import java.io.Serializable;

/**
 * An item the player service can play: an audio of a program or a song of a scene.
 */
public interface PlayableItem extends Serializable {

	String getPlayAudioId();

	/** The audio's playable URL. */
	String getShareUrl();

	String getCollectItemid();

	int getTotalLength();

	void setTotalLength(int totalLength);

	int getCurrentPlayPosition();

	void setCurrentPlayPosition(int currentPlayPosition);
}
