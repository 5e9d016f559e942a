/*
 * Carries one audio of a program as the server describes it. ApiClient.parse fills it by copying
 * each JSON key into the declared field of the same name, so these field names are the wire keys,
 * and renaming one leaves that field at its default. Play, download and favourite identity all
 * come from audioId written as a decimal string, so an audio with id 42 is handled everywhere as
 * "42".
 */
package com.tortemex.fhdt.entity;

public class AudioItem extends PlayableItem {

	private int itemid;
	private int programid;
	private int channelId;
	private int categoryid;
	private int audioId;
	private String audioName;
	private String programName;
	private String channelName;
	private int audioType;
	private String smallimgpath;
	/** KB as the server sends it. */
	private long totalFileSize;
	private int downLoadStatus;
	private String operationType;
	private String commentUrl;
	private String shareUrl;
	private int isfav;
	private int ispay;
	private int isbuy;
	private String allowTrialplay;

	/**
	 * DownloadService and FavoriteManager use this string as the row id, and getCollectItemid
	 * returns the same value.
	 */
	public String getPlayAudioId() {
		return "" + audioId;
	}

	public String getCollectItemid() {
		return "" + audioId;
	}

	public int getItemid() {
		return itemid;
	}

	public int getProgramid() {
		return programid;
	}

	public int getChannelId() {
		return channelId;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public int getAudioId() {
		return audioId;
	}

	public String getAudioName() {
		return audioName;
	}

	public String getProgramName() {
		return programName;
	}

	public String getChannelName() {
		return channelName;
	}

	public int getAudioType() {
		return audioType;
	}

	public String getSmallimgpath() {
		return smallimgpath;
	}

	public long getTotalFileSize() {
		return totalFileSize;
	}

	public void setTotalFileSize(long totalFileSize) {
		this.totalFileSize = totalFileSize;
	}

	public int getDownLoadStatus() {
		return downLoadStatus;
	}

	public void setDownLoadStatus(int downLoadStatus) {
		this.downLoadStatus = downLoadStatus;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public String getCommentUrl() {
		return commentUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public int getIsfav() {
		return isfav;
	}

	public void setIsfav(int isfav) {
		this.isfav = isfav;
	}

	public int getIspay() {
		return ispay;
	}

	public int getIsbuy() {
		return isbuy;
	}

	public String getAllowTrialplay() {
		return allowTrialplay;
	}
}
