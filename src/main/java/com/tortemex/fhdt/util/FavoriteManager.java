/*
 * Toggling deletes the collect row when it exists and inserts it otherwise, so two toggles restore
 * the starting state. Audios are keyed by their audio id and songs by songid.
 */
package com.tortemex.fhdt.util;

import com.tortemex.fhdt.b.AudioDatabase;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;

/**
 * Favourite audios and songs, kept as "collect" rows.
 */
public class FavoriteManager {

	public static boolean isFavorite(AudioItem item) {
		return AudioDatabase.getInstance().hasAudio(item.getAudioId(), "collect");
	}

	public static void toggleFavorite(AudioItem item) {
		toggle(item.getPlayAudioId(), item.getAudioName(), isFavorite(item));
	}

	public static boolean isMusicFavorite(Music item) {
		return AudioDatabase.getInstance().hasAudio(item.getSongid(), "collect");
	}

	public static void toggleMusicFavorite(Music item) {
		toggle(item.getSongid(), item.getSongname(), isMusicFavorite(item));
	}

	/**
	 * favorite is the state before the change.
	 */
	private static void toggle(String id, String name, boolean favorite) {
		if (favorite) {
			AudioDatabase.getInstance().delete(id, "collect");
		} else {
			AudioDatabase.getInstance().insert(id, "collect", name, null, 0);
		}
	}
}
