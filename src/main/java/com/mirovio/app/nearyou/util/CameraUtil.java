/*
 * Launches the device camera app for a photo or a short video through startActivityForResult, and
 * also takes a thumbnail frame from a video file. The capture is written to a named file in the
 * nearyou images or videos folder that SDCardUtil builds on external storage. From API 24 the
 * camera receives a FileProvider content Uri, and below that a plain file Uri. The caller handles
 * the result in onActivityResult under the request code it passed, then reads the file itself.
 */
package com.mirovio.app.nearyou.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class CameraUtil {

    public static  void takepictures(Activity context, String uploadHeadPortraitName, int reqcode)
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //创建Intent，用于打开手机本身的相机应用程序
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加读取权限
        //下面这句指定调用相机拍照后的照片存储的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(context,uploadHeadPortraitName));
        context.startActivityForResult(intent, reqcode); //打开相机应用程序
    }

    /**
     * Resolves the name inside the images folder, creating the nearyou folders on the way, and
     * then picks the Uri form by API level.
     */
    public static Uri getUri(Context context,String uploadHeadPortraitName) {
        Uri uri;
        File mUploadHeadPortraitPath=SDCardUtil.creatFile(uploadHeadPortraitName, SDCardUtil.FILE_TYPE_IMAGES);
        // 如果是7.0android系统
        if (Build.VERSION.SDK_INT >= 24) {
            uri = getUri(context, mUploadHeadPortraitPath);
        }else{
            // getOutUri rebuilds the same File from the name, so both branches point at the same
            // image path.
            uri = getOutUri(uploadHeadPortraitName);
        }
        return uri;
    }

    public static Uri getUri(Context context, File file) {
        // The authority is the package name plus ".FileProvider" and must match a FileProvider
        // registered for the app, or getUriForFile throws IllegalArgumentException.
        return  FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
    }

    public static Uri getOutUri( String uploadHeadPortraitName) {
        File mUploadHeadPortraitPath=SDCardUtil.creatFile(uploadHeadPortraitName, SDCardUtil.FILE_TYPE_IMAGES);
        return Uri.fromFile(mUploadHeadPortraitPath);
    }

    /**
     *
     * <p>
     * <h2 >录制视频</h2>
     * </p>
     *
     * @param context
     * @param outputVideoName
     *            保存的视频名字
     * @param requestCode
     *            onActivity 回调请求code
     */
    public static void recordVideo(Activity context,
                                   String outputVideoName, int requestCode) {
        Intent intent = new Intent(
                android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        File file = SDCardUtil.creatFile(outputVideoName, SDCardUtil.FILE_TYPE_VIDEOS);
        Uri uri;
        // This is the same API-24 split as getUri, but it points into the videos folder.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
        } else {
            //创建一个输出视频的uri地址
            uri = Uri.fromFile(file);
        }
        //指定intent视频的输出uri地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        //设置录像质量 0到1, 0表示质量最低, 1表示质量最高
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        //设置录像的最大拍摄时长(单位:秒)
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 3);
        //设置录像的最大尺寸(单位:字节)
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024 * 1024);
        //全屏录像
        intent.putExtra("android.intent.extra.fullScreen", true);
        // The camera app is asked to stop at 3 seconds or at 1024*1024 = 1,048,576 bytes, and the
        // outcome arrives in onActivityResult under requestCode.
        context.startActivityForResult(intent, requestCode);

    }

    /**
     * Returns the frame getFrameAtTime picks when no time is given, or null when no frame can be
     * taken; setDataSource throws IllegalArgumentException for a path it cannot open.
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            return media.getFrameAtTime();
        } finally {
            // Release sits in finally, so the retriever is freed whether a frame was returned or
            // setDataSource threw.
            try {
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
