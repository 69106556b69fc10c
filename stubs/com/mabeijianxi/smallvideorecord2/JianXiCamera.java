// Stand-in for smallvideorecord2's JianXiCamera: holds the folder recordings are written to.
package com.mabeijianxi.smallvideorecord2;

import java.io.File;

public final class JianXiCamera {
	private static String videoCachePath;

	private JianXiCamera() {
	}

	public static void setVideoCachePath(String path) {
		videoCachePath = path;
	}

	public static String getVideoCachePath() {
		return videoCachePath;
	}

	/** Makes the cache folder; there is no encoder to set up and no log is kept here. */
	public static void initialize(boolean isDebug, String logPath) {
		if (videoCachePath != null) {
			new File(videoCachePath).mkdirs();
		}
	}
}
