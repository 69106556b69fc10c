/*
 * Collects a head image and a short front-camera video, then submits them with the text of the
 * code field as a VIP application. Submit sends the half-size head image first. imgUploadSuccess
 * stores its URL and starts the video upload. videoUploadSuccess then stores the video URL, reads
 * the code field and calls ApplyVip with the user id and both URLs, so the head image URL is
 * already set when the video upload begins. The video comes from the recorder screen that
 * recordVideo opens once the permission dispatcher finds camera and storage access held; its path
 * comes back through onActivityResult.
 */
package com.mirovio.app.nearyou.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.util.HttpUtil;
import com.mirovio.app.nearyou.util.GlideApp;
import com.mirovio.app.nearyou.util.ImageUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class VipAuthActivity extends BaseSelcetActivity {

    @BindString(R.string.apply_auth)
    String applyAuth;
    @BindString(R.string.auth_dir_one)
    String authDirOne;
    @BindString(R.string.auth_dir_two)
    String authDirTwo;
    @BindString(R.string.apply_success)
    String applySuccess;
    @BindString(R.string.apply_failed)
    String applyFailed;
    @BindString(R.string.select_headimg)
    String selectHeadImg;
    @BindString(R.string.upload_video)
    String videoStr;
    @BindView(R.id.tv_auth_dir_one)
    TextView mTvAuthDirOne;
    @BindView(R.id.tv_auth_dir_two)
    TextView mTvAuthDirTwo;
    @BindView(R.id.img_auth_head)
    ImageView mImgAuthHead;
    @BindView(R.id.img_auth_video)
    ImageView mImgAuthVideo;
    @BindView(R.id.auth_code)
    EditText mEdAuthCode;
    /**
     * Picked head image, set in loadBitmap; submit refuses to start while it is null.
     */
    private Bitmap headBitmap;
    /**
     * Path from the recorder result; while it is null or empty, submit shows the video toast and
     * stops.
     */
    private String videoPath;
    /**
     * Filled in upload order: headImgUrl in imgUploadSuccess, then videoUrl in videoUploadSuccess,
     * which sends both.
     */
    private String headImgUrl, videoUrl;
    /**
     * Read only when the video upload succeeds, so edits made during the head image upload are
     * still sent.
     */
    private String authCode;

    @Override
    public int layoutId() {
        return R.layout.activity_auth;
    }

    @Override
    public void loadParams() {

    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {
        initTitle(applyAuth);
        // Html.fromHtml renders any markup in the direction strings instead of showing it as raw
        // tags.
        mTvAuthDirOne.setText(Html.fromHtml(authDirOne));
        mTvAuthDirTwo.setText(Html.fromHtml(authDirTwo));
    }

    @Override
    public void refreshData() {

    }


    @OnClick({R.id.img_auth_head, R.id.tv_auth_head, R.id.img_auth_video, R.id.tv_auth_video, R.id.btn_submit})
    void onClick(View view) {
        // Each image and its text label lead to the same action, so either tap works.
        switch (view.getId()) {
            case R.id.img_auth_head:
            case R.id.tv_auth_head:
                showSelectDialog();
                break;
            case R.id.tv_auth_video:
            case R.id.img_auth_video:
                VipAuthActivityPermissionsDispatcher.recordVideoWithPermissionCheck(VipAuthActivity.this);
                break;
            case R.id.btn_submit:
                // The head image is checked before the video, so with neither chosen only the head
                // image toast appears.
                if (headBitmap == null) {
                    showToastShort(selectHeadImg);
                    return;
                }
                if (TextUtils.isEmpty(videoPath)) {
                    showToastShort(videoStr);
                    return;
                }
                // A half-size copy is sent; the picked bitmap stays, so a repeated submit sends the
                // same size.
                Bitmap halfBitmap = ImageUtil.resizeBitmap(headBitmap, 0.5f);
                // 0: head image upload, followed by the video upload in imgUploadSuccess
                upload(ImageUtil.bitmapToBase64(halfBitmap), 0);
                break;
        }
    }

    @NeedsPermission(value = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
    public void recordVideo() {
        // Camera id 1 is opened only to read its preview sizes; it is released before the recorder
        // starts, because an Android camera can be held by one client at a time.
        Camera mcamera = Camera.open(1);
        List<Camera.Size> frontSizeList = mcamera.getParameters().getSupportedPreviewSizes();
        Camera.Size suportSize = null;
        // pick the first known preview size of the front camera, otherwise the middle one
        for (int i = frontSizeList.size() - 1; i >= 0; i--) {
            Camera.Size size = frontSizeList.get(i);
            if (size.width == 800 && size.height == 480) {
                suportSize = size;
                break;
            }
            if (size.width == 960 && size.height == 720) {
                suportSize = size;
                break;
            }
            if (size.width == 1280 && size.height == 720) {
                suportSize = size;
                break;
            }
            if (size.width == 1280 && size.height == 960) {
                suportSize = size;
                break;
            }
            if (size.width == 1920 && size.height == 1080) {
                suportSize = size;
                break;
            }
        }
        if (suportSize == null) {
            // With seven sizes and none of the listed ones, index 7 / 2 = 3 is used.
            suportSize = frontSizeList.get(frontSizeList.size() / 2);
        }
        mcamera.release();

        // Width and height follow the preview size chosen above, so the recording uses a size the
        // front camera reports.
        MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                .fullScreen(true)
                .smallVideoWidth(suportSize.width)
                .smallVideoHeight(suportSize.height)
                .recordTimeMax(1000 * 10)
                .recordTimeMin(1000 * 2)
                .maxFrameRate(20)
                .videoBitrate(600000)
                .captureThumbnailsTime(1)
                .build();
        // Request code 9 is the one onActivityResult matches to read the video path.
        MediaRecorderActivity.goSmallVideoRecorder(VipAuthActivity.this, VipAuthActivity.class.getName(), 9, config);
    }

    @Override
    void loadBitmap(Bitmap headBitmap) {
        // The full bitmap is kept so that each submit can resize it again; the preview shows it
        // unscaled.
        this.headBitmap = headBitmap;
        mImgAuthHead.setImageBitmap(headBitmap);
    }

    @Override
    void imgUploadSuccess(String url) {
        headImgUrl = url;
        // 1: video upload
        upload(ImageUtil.fileBase64String(videoPath), 1);
    }

    @Override
    void videoUploadSuccess(String url) {
        super.videoUploadSuccess(url);
        videoUrl = url;
        authCode = mEdAuthCode.getText().toString().trim();
        // On success the screen closes. On failure a toast shows and the image and video stay
        // picked, so pressing submit again uploads both files again.
        HttpUtil.ApplyVip(DataCenter.getUserId(), headImgUrl, videoUrl, authCode, new BaseAsyncHttpResponseHandler(true) {
            @Override
            public void success(String JsonData) throws JSONException {
                showToastShort(applySuccess);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToastShort(applyFailed);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The dialog is closed in onFinish rather than in success or onFailure, so one
                // place covers both outcomes.
                dimissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 9 is read; a cancelled recording leaves any
        // earlier videoPath and thumbnail in place.
        if (resultCode == RESULT_OK && requestCode == 9) {
            // video_uri becomes the file path that submit base64-encodes through
            // ImageUtil.fileBase64String.
            videoPath = data.getStringExtra("video_uri");
            String thumbnail = data.getStringExtra("video_screenshot");
            GlideApp.with(context)
                    .load(thumbnail)
                    .centerCrop()
                    .into(mImgAuthVideo);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded so that a grant for the recording request starts recordVideo.
        VipAuthActivityPermissionsDispatcher.onRequestPermissionsResult(VipAuthActivity.this, requestCode, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_agreement, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the agreement item opens a screen, yet every item is reported as handled by
        // returning true.
        if (item.getItemId() == R.id.menu_agree) {
            putParam("from_type", 1);
            startAct(AgreementActivity.class);
        }
        return true;
    }
}
