// Stand-in for smallvideorecord2's MediaRecorderConfig: the recording settings, built by its Buidler
// (the library's spelling) and passed to MediaRecorderActivity in the intent.
package com.mabeijianxi.smallvideorecord2.model;

import java.io.Serializable;

/**
 * Only width, height and recordTimeMin can be read back in this stub; the other Buidler settings
 * are stored with no getter, while the library's class has getters for them.
 */
public final class MediaRecorderConfig implements Serializable {
	private boolean fullScreen;
	private int smallVideoWidth;
	private int smallVideoHeight;
	private int recordTimeMax;
	private int recordTimeMin;
	private int maxFrameRate;
	private int videoBitrate;
	private int captureThumbnailsTime;

	private MediaRecorderConfig() {
	}

	public int getSmallVideoWidth() {
		return smallVideoWidth;
	}

	public int getSmallVideoHeight() {
		return smallVideoHeight;
	}

	/** Shortest clip, in milliseconds. */
	public int getRecordTimeMin() {
		return recordTimeMin;
	}

	public static class Buidler {
		private final MediaRecorderConfig config = new MediaRecorderConfig();

		public Buidler fullScreen(boolean fullScreen) {
			config.fullScreen = fullScreen;
			return this;
		}

		public Buidler smallVideoWidth(int width) {
			config.smallVideoWidth = width;
			return this;
		}

		public Buidler smallVideoHeight(int height) {
			config.smallVideoHeight = height;
			return this;
		}

		public Buidler recordTimeMax(int millis) {
			config.recordTimeMax = millis;
			return this;
		}

		public Buidler recordTimeMin(int millis) {
			config.recordTimeMin = millis;
			return this;
		}

		public Buidler maxFrameRate(int fps) {
			config.maxFrameRate = fps;
			return this;
		}

		public Buidler videoBitrate(int bitsPerSecond) {
			config.videoBitrate = bitsPerSecond;
			return this;
		}

		public Buidler captureThumbnailsTime(int seconds) {
			config.captureThumbnailsTime = seconds;
			return this;
		}

		public MediaRecorderConfig build() {
			return config;
		}
	}
}
