/*
 * Two encoders each build a byte array and pass it to Base64 with NO_WRAP: one from a
 * PNG-compressed bitmap, one from a file's raw bytes. resizeBitmap scales a bitmap through a
 * Matrix.
 */
package com.mirovio.app.nearyou.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @Description 图片缩放与 base64 编码（上传用，NO_WRAP：一行，无换行）
 */
public class ImageUtil {

	/** PNG 编码后的 base64；bitmap 为 null 时为 "" */
	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** 按比例缩放，例如 0.5f 宽高各减半 */
	public static Bitmap resizeBitmap(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// filter true smooths the scaled pixels; at 0.25 an 800x600 bitmap comes out 200x150.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 文件内容的 base64；读不到时为 "" */
	public static String fileBase64String(String path) {
		try {
			InputStream in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at end of file, which ends the loop; bytes are copied in pieces of
			// up to 8 KB.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			LogUtil.e("test", "fileBase64String " + path, e);
			return "";
		}
	}
}
