/*
 * Downloads the update APK named by the run params through the system DownloadManager and opens
 * the installer once it is done. downloadApk enqueues the request and stores the download id in
 * preferences. checkStatus reads that id back, queries the download's status and clears the id on
 * success or failure, so later calls find nothing to act on. downloadApk must run first, or
 * checkStatus returns at once.
 */
package com.mirovio.app.nearyou.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.RunParamsBean;

/**
 * @Description 版本更新：系统下载服务下载 run params 的 android_update_url，下载完成后安装
 */
public class UpdateUtil {
    /**
     * The id is kept as a string preference, and "" means no download is being followed.
     */
    private static final String KEY_DOWNLOAD_ID = "updateDownloadId";
    private static final String APK = "application/vnd.android.package-archive";

    public static void downloadApk(Context context) {
        RunParamsBean params = DataCenter.getRunParams();
        // With no run params or an empty android_update_url, downloadApk only logs a warning and
        // enqueues nothing.
        String url = params == null ? null : params.getAndroidUpdateUrl();
        if (TextUtils.isEmpty(url)) {
            LogUtil.w("UpdateUtil", "no android_update_url");
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(context.getString(R.string.app_name));
        request.setMimeType(APK);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves the file as nearyou.apk in the app's external files Downloads directory.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "nearyou.apk");
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = dm.enqueue(request);
        // A second downloadApk call overwrites the stored id, so only the latest download is
        // followed.
        PreferencesUtil.setPreferences(context, KEY_DOWNLOAD_ID, String.valueOf(id));
    }

    /**
     * Called on every DOWNLOAD_COMPLETE; acts only on the download that downloadApk started.
     */
    public static void checkStatus(Context context) {
        String saved = PreferencesUtil.getStringPreferences(context, KEY_DOWNLOAD_ID);
        if (TextUtils.isEmpty(saved)) {
            return;
        }
        long id = Long.parseLong(saved);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return;
        }
        try {
            // If the DownloadManager no longer knows the id, the cursor is empty and the stored id
            // stays.
            if (!cursor.moveToFirst()) {
                return;
            }
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // Pending, running or paused downloads leave the id in place, so a later call checks
            // again.
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                PreferencesUtil.setPreferences(context, KEY_DOWNLOAD_ID, "");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(dm.getUriForDownloadedFile(id), APK);
                // NEW_TASK lets the installer start from a non-activity context. The read grant
                // lets it open the downloaded file's Uri.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            } else if (status == DownloadManager.STATUS_FAILED) {
                PreferencesUtil.setPreferences(context, KEY_DOWNLOAD_ID, "");
                LogUtil.w("UpdateUtil", "download failed");
            }
        } finally {
            cursor.close();
        }
    }
}
