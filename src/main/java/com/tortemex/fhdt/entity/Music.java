/*
 * Carries one song of a scene, built by ApiClient.parse from keys matching its field names. The
 * string songid serves as both its play id and its favourite id, which FavoriteManager stores as a
 * collect row.
 */
package com.tortemex.fhdt.entity;

public class Music extends PlayableItem {

	private String songid;
	private String songname;
	private String title;
	private String albumimg;
	private int themeid;
	private String shareUrl;

	public String getPlayAudioId() {
		return songid;
	}

	public String getCollectItemid() {
		return songid;
	}

	public String getSongid() {
		return songid;
	}

	public String getSongname() {
		return songname;
	}

	public String getTitle() {
		return title;
	}

	public String getAlbumimg() {
		return albumimg;
	}

	public int getThemeid() {
		return themeid;
	}

	public String getShareUrl() {
		return shareUrl;
	}
}
