package com.tortemex.fhdt.entity;

public class Music implements PlayableItem {

	private String songid;
	private String songname;
	private String title;
	private String albumimg;
	private int themeid;
	private String shareUrl;
	private int totalLength;
	private int currentPlayPosition;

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
