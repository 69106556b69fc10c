/*
 * Starts a download of an image URL on a new thread and returns at once. The file lands at the
 * path from SDCardUtil.getSharePicPath, and the caller gets no callback.
 */
package com.mirovio.app.nearyou.util;

import com.mirovio.app.nearyou.GApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description 分享图片下载
 */
public class QRCodeUtil {

	/** 在后台线程把分享图下载到 SDCardUtil.getSharePicPath */
	public static void downLoadSharePic(final String url) {
		// Android forbids network access on the main thread, hence the separate thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				File target = new File(SDCardUtil.getSharePicPath(GApplication.context));
				File tmp = new File(target.getPath() + ".tmp");
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(tmp);
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					// Writing to the .tmp file first keeps a partial download away from the share
					// picture path.
					tmp.renameTo(target);
				} catch (Exception e) {
					LogUtil.e("test", "downLoadSharePic " + url, e);
				}
			}
		}).start();
	}
}
