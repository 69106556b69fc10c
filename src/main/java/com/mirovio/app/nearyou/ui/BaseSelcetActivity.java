/*
 * Serves as the shared base for screens that let the user pick an avatar from the gallery or take
 * a photo, crop it square and optionally upload it. A SelectDialog reports the choice to
 * onSelectFromAlbum or onPhotoGraph, which go through the permission dispatcher before launching
 * the gallery or the camera. onActivityResult passes the returned picture to the system crop
 * activity. When the crop returns, the file is decoded and handed to loadBitmap, and, if
 * isUploadByNow is set, it is uploaded as base64 with the URL reported to imgUploadSuccess.
 * fileName is the state that links these steps.
 */
package com.mirovio.app.nearyou.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.data.DataUrls;
import com.mirovio.app.nearyou.entity.UploadBean;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.HttpClientManager;
import com.mirovio.app.nearyou.util.CameraUtil;
import com.mirovio.app.nearyou.util.ImageUtil;
import com.mirovio.app.nearyou.util.SDCardUtil;
import com.mirovio.app.nearyou.widgets.SelectDialog;

import java.io.File;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 选取图片类父类，，需要权限请求
 */
@RuntimePermissions
public abstract class BaseSelcetActivity extends BaseActivity implements SelectDialog.OnSelectListener {

	private static final int REQUEST_CODE_PHOTOGRAPH = 8; // 拍照传图片
	private static final int IMAGE_REQUEST_CODE = 10; // 从相册取图片
	/**
	 * Holds the photo or crop output name; it is set before each launch and read again when the
	 * result arrives, so a new pick overwrites the previous name.
	 */
	private String fileName;
	private static final int CROP_REQUEST_CODE = 11;
	/**
	 * When this is false, the cropped bitmap only reaches loadBitmap and nothing is uploaded.
	 */
	public boolean isUploadByNow = false;

	@Override
	public void onSelectFromAlbum() {
		BaseSelcetActivityPermissionsDispatcher.selectFromAlbumWithPermissionCheck(this);
	}

	/**
	 * 从文件系统读取图片
	 */
	@NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
	public void selectFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}

	@Override
	public void onPhotoGraph() {
		BaseSelcetActivityPermissionsDispatcher.photoGraphWithPermissionCheck(this);
	}

	/**
	 * 拍摄照片获取
	 */
	@NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
	public void photoGraph() {
		// A millisecond timestamp gives each photo a new file name.
		fileName = System.currentTimeMillis() + ".jpg";// 照片命名
		CameraUtil.takepictures((Activity) context, fileName,
				REQUEST_CODE_PHOTOGRAPH);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			String filePath = null;
			switch (requestCode) {
				case REQUEST_CODE_PHOTOGRAPH:
					// The camera wrote to fileName, so its path is rebuilt and passed to the crop
					// as a file path (from = 0).
					filePath = SDCardUtil.getFilePath(fileName, SDCardUtil.FILE_TYPE_IMAGES);// 获取路径
					startPhotoZoom(null, 0, fileName, filePath);
					break;
				case IMAGE_REQUEST_CODE:
					// A gallery pick gets a fresh name for the crop output, and the picked image
					// is passed by its content Uri (from = 1).
					fileName = System.currentTimeMillis() + ".jpg";
					if (data != null)
						startPhotoZoom(data.getData(), 1, fileName, "");
					break;
				case CROP_REQUEST_CODE:
					// The cropped file is read back through the same fileName that startPhotoZoom
					// set as the output.
					getImageToView();
					break;
				default:
					break;
			}
		}
	}

	private void getImageToView() {
		String photoPath = SDCardUtil.getFilePath(fileName, SDCardUtil.FILE_TYPE_IMAGES);
		Bitmap photobmp = BitmapFactory.decodeFile(photoPath);
		loadBitmap(photobmp);
		if (isUploadByNow) {
			String bmpStr = ImageUtil.bitmapToBase64(photobmp);
			// Type 0 marks an image, so the result is routed to imgUploadSuccess.
			upload(bmpStr, 0);
		}
	}

	abstract void loadBitmap(Bitmap photobmp);

	/**
	 * 开始裁剪
	 */
	public void startPhotoZoom(Uri uri, int from, String fileName, String url) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		// from 0 means url is a local file path, which is turned into a Uri; any other value uses
		// uri as given.
		if (from == 0) {
			intent.setDataAndType(CameraUtil.getUri(context, new File(url)), "image/*");
		} else {
			intent.setDataAndType(uri, "image/*");
		}

		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		// A 1:1 aspect with a 300 by 300 output gives a square avatar.
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);// 避免人脸识别
		// The crop is written to EXTRA_OUTPUT instead of being returned in the Intent, which is
		// why getImageToView reads it from the file.
		intent.putExtra("return-data", false);//若为false则表示不返回数据
		// The crop app needs read access to the input Uri and write access to the output Uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraUtil.getOutUri(fileName));

		startActivityForResult(intent, CROP_REQUEST_CODE);

	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// NOTE: delegate the permission handling to generated method
		BaseSelcetActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}


	public void showSelectDialog() {
		SelectDialog dialog = new SelectDialog(context, this);
		dialog.displayDialog();
	}

	/**
	 * 上传图片
	 */
	public void upload(String bmpStr, int type) {
		showLoading();
		HashMap<String, String> params = new HashMap<>();
		params.put("video_body_base64_str", bmpStr);
		// Type 0 sends the format png and any other type sends mp4; the same type later chooses
		// imgUploadSuccess or videoUploadSuccess.
		if (type == 0) {
			params.put("video_format", "png");
		} else {
			params.put("video_format", "mp4");
		}
		params.put("user_id", DataCenter.getUserId());
		// Uses the long-timeout post because the body carries the whole file as base64.
		HttpClientManager.postLongTimeout(DataUrls.UPLOAD_RESOUCE, params, new BaseAsyncHttpResponseHandler(true) {
			@Override
			public void success(String JsonData) throws JSONException {
				UploadBean uploadBean = getGson().fromJson(JsonData, UploadBean.class);
				if (type == 0) {
					imgUploadSuccess(uploadBean.getUploadMediaUrl());
				} else {
					videoUploadSuccess(uploadBean.getUploadMediaUrl());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	/**
	 * Does nothing unless a subclass overrides it, and AddUserInfoActivity does not override it.
	 */
	void videoUploadSuccess(String url) {
	}

	abstract void imgUploadSuccess(String url);


}
