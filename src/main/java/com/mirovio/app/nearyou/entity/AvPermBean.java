/*
 * Holds a video-permission status, a voice-permission status and a gold number, all as strings
 * that Gson maps from the snake_case keys named by @SerializedName.
 */
package com.mirovio.app.nearyou.entity;

import com.google.gson.annotations.SerializedName;

public class AvPermBean extends BaseBean{

	@SerializedName("perm_video_status")
	private String permVideoStatus;
	@SerializedName("perm_voice_status")
	private String permVoiceStatus;
	/**
	 * Stored as a String like the two statuses, so any numeric use needs the caller to parse it
	 * first.
	 */
	@SerializedName("gold_number")
	private String goldNumber;

	public String getPermVideoStatus() {
		return permVideoStatus;
	}

	public void setPermVideoStatus(String permVideoStatus) {
		this.permVideoStatus = permVideoStatus;
	}

	public String getPermVoiceStatus() {
		return permVoiceStatus;
	}

	public void setPermVoiceStatus(String permVoiceStatus) {
		this.permVoiceStatus = permVoiceStatus;
	}

	public String getGoldNumber() {
		return goldNumber;
	}

	public void setGoldNumber(String goldNumber) {
		this.goldNumber = goldNumber;
	}

}
