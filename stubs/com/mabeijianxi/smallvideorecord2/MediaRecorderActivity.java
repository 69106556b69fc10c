// Stand-in for smallvideorecord2's MediaRecorderActivity. The recorder is a camera device, so this
// plain stand-in records nothing: started for a result, it writes a frameless MP4 (an ISO media file
// with a movie header of the shortest allowed length) and a blank screenshot PNG into the cache folder
// and returns their paths in the extras "video_uri" and "video_screenshot".
package com.mabeijianxi.smallvideorecord2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MediaRecorderActivity extends Activity {
	private static final String MEDIA_RECORDER_CONFIG_KEY = "media_recorder_config_key";
	private static final String VIDEO_URI = "video_uri";
	private static final String VIDEO_SCREENSHOT = "video_screenshot";

	/**
	 * Starts the recorder for a result under requestCode. overGOActivityName names the activity the
	 * clip goes to; the app names the caller itself, which gets it in onActivityResult.
	 */
	public static void goSmallVideoRecorder(Activity activity, String overGOActivityName, int requestCode,
			MediaRecorderConfig config) {
		activity.startActivityForResult(new Intent(activity, MediaRecorderActivity.class)
				.putExtra(MEDIA_RECORDER_CONFIG_KEY, config), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MediaRecorderConfig config = (MediaRecorderConfig) getIntent().getSerializableExtra(MEDIA_RECORDER_CONFIG_KEY);
		String dir = JianXiCamera.getVideoCachePath();
		if (config == null || dir == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		String name = String.valueOf(System.currentTimeMillis());
		File video = new File(dir, name + ".mp4");
		File screenshot = new File(dir, name + ".png");
		try {
			new File(dir).mkdirs();
			writeVideo(video, config.getRecordTimeMin());
			writeScreenshot(screenshot, config.getSmallVideoWidth(), config.getSmallVideoHeight());
			setResult(RESULT_OK, new Intent().putExtra(VIDEO_URI, video.getAbsolutePath())
					.putExtra(VIDEO_SCREENSHOT, screenshot.getAbsolutePath()));
		} catch (IOException e) {
			Log.e("MediaRecorderActivity", "cannot write the recording", e);
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** An MP4 of a 'ftyp' box and a 'moov' box holding only the movie header ('mvhd', version 0). */
	private static void writeVideo(File file, int durationMillis) throws IOException {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(24);
			out.writeBytes("ftypisom");
			out.writeInt(0x200);
			out.writeBytes("isommp41");
			out.writeInt(8 + 108);
			out.writeBytes("moov");
			out.writeInt(108);
			out.writeBytes("mvhd");
			out.writeInt(0); // version and flags
			out.writeInt(0); // creation time
			out.writeInt(0); // modification time
			out.writeInt(1000); // time scale: milliseconds
			out.writeInt(Math.max(0, durationMillis));
			out.writeInt(0x00010000); // rate 1.0
			out.writeShort(0x0100); // volume 1.0
			out.write(new byte[10]); // reserved
			int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
			for (int m : matrix) {
				out.writeInt(m);
			}
			out.write(new byte[24]); // pre-defined
			out.writeInt(1); // next track id
		}
	}

	/** A black frame a quarter of the video's size. */
	private static void writeScreenshot(File file, int width, int height) throws IOException {
		Bitmap frame = Bitmap.createBitmap(Math.max(1, width / 4), Math.max(1, height / 4), Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.BLACK);
		try (OutputStream out = new FileOutputStream(file)) {
			if (!frame.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("PNG encoding failed");
			}
		} finally {
			frame.recycle();
		}
	}
}
