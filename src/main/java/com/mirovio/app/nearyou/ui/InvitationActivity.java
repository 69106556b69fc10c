/*
 * Shows the current user's invitation figures and invitee list, and lets the user share a stored
 * picture to WeChat or Facebook. refreshData fetches the figures from the server and fills the
 * three text views and the list adapter. Two bottom panels, the share buttons and the invitation
 * list, start parked below the screen and slide up over a fading shadow. One update listener moves
 * whichever panel clickViewId names, and one end listener hides the shadow once it has faded out.
 * The ShareHelper instance needs the activity's create, result and destroy calls, which the
 * overrides forward.
 */
package com.mirovio.app.nearyou.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.adapter.ShareAdapter;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.ShareBean;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.util.HttpUtil;
import com.mirovio.app.nearyou.share.ICallBack;
import com.mirovio.app.nearyou.share.ShareHelper;
import com.mirovio.app.nearyou.share.ShareKey;
import com.mirovio.app.nearyou.share.modles.FaceBookShareModle;
import com.mirovio.app.nearyou.share.modles.WechatShareModle;
import com.mirovio.app.nearyou.util.SDCardUtil;

import java.lang.ref.SoftReference;

import org.json.JSONException;

/**
 * 类描述：邀请
 */
public class InvitationActivity extends BaseActivity implements ICallBack {

    /**
     * Also the key under which ShareHelper hands out this activity's helper instance.
     */
    private final String TAG = InvitationActivity.class.getName();
    @BindView(R.id.tv_user_count)
    TextView mTVUserCount;
    @BindView(R.id.tv_diamonds_count)
    TextView mTvDiamondCount;
    @BindView(R.id.tv_commission)
    TextView mTvCommission;
    @BindView(R.id.img_close)
    ImageView mImgClose;
    @BindView(R.id.rv_share_list)
    RecyclerView mRvShareList;
    @BindView(R.id.ly_share_wx)
    View ly_share_wx;
    @BindView(R.id.ly_share_wxfriend)
    View ly_share_wxfriend;
    @BindView(R.id.ly_share_tw)
    View ly_share_tw;
    @BindView(R.id.ly_share_fb)
    View ly_share_fb;
    @BindView(R.id.lv_share_list)
    View mLvShareList;
    @BindView(R.id.iv_shadow)
    View iv_shadow;
    @BindView(R.id.ly_share)
    View ly_share;
    @BindString(R.string.invitation)
    String invitation;
    @BindString(R.string.diamond)
    String diamond;
    @BindString(R.string.peopel)
    String peopel;
    @BindString(R.string.z_z)
    String zz;
    private ShareAdapter shareAdapter;
    /**
     * Held softly so the decoded picture can be reclaimed under memory pressure; getShareBitmap
     * decodes it again when that happens.
     */
    private SoftReference<Bitmap> shareBitmap;
    private ShareHelper helper = ShareHelper.getInstanceByActivityName(TAG);


    @Override
    public void preSetContenView(Bundle savedInstanceState) {
        super.preSetContenView(savedInstanceState);
        helper.preSetContentView(savedInstanceState, this, ShareKey.getInstace(), this);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_invitation;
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
        helper.onCreate(this);
        initTitle(invitation);
        mRvShareList.setLayoutManager(new LinearLayoutManager(context));
        shareAdapter = new ShareAdapter(context);
        mRvShareList.setAdapter(shareAdapter);
        // Panel positions depend on the height of mother, which is only known after the first
        // layout pass. The listener removes itself so this runs once: both panels move to y equal
        // to that height, just past the bottom edge, and the shadow stays hidden until a panel is
        // opened.
        iv_shadow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                iv_shadow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                iv_shadow.setVisibility(View.GONE);
                ly_share.setY(mother.getHeight());
                mLvShareList.setY(mother.getHeight());
            }
        });
    }

    @Override
    public void refreshData() {
        HttpUtil.userShare(DataCenter.getUserId(), new BaseAsyncHttpResponseHandler(true) {
            @Override
            public void success(String JsonData) throws JSONException {
                ShareBean shareBean = getGson().fromJson(JsonData, ShareBean.class);
                mTVUserCount.setText(shareBean.getUser_count() + InvitationActivity.this.peopel);
                mTvDiamondCount.setText(shareBean.getGold_numbers() + InvitationActivity.this.diamond);

                // The award arrives as a fraction string and is shown as a whole percent: "0.25"
                // becomes 25.0, then 25, and "25%" is formatted into the z_z string. The int cast
                // drops any fractional part, and a non-numeric string makes parseDouble throw.
                double d = Double.parseDouble(shareBean.getPromoter_recharge_award()) * 100;
                mTvCommission.setText(String.format(zz, ((int) d) + "%"));
                shareAdapter.setList(shareBean.getUser_datas());
                shareAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        helper.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helper.onDestroy();
    }

    @OnClick({R.id.btn_invaitation, R.id.img_close, R.id.iv_shadow, R.id.ly_share_wx, R.id.ly_share_wxfriend, R.id.ly_share_tw, R.id.ly_share_fb, R.id.tv_invitation_list})
    void onClick(View v) {
        switch (v.getId()) {
            // The shadow only becomes visible after a show click has created showShare, so pausing
            // here stops a still-running slide-up before the reverse animation starts.
            case R.id.iv_shadow:
                showShare.pause();
                disShareLayout();
                break;
            case R.id.btn_invaitation:
                // Set before starting, because the shared update listener reads it on every frame
                // to pick the share-button panel.
                clickViewId = R.id.btn_invaitation;
                // Created once and reused by both show buttons, so its duration stays whatever the
                // first click set: 300 ms if the invite button came first, 500 ms if the list link
                // did.
                if (showShare == null) {
                    showShare = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
                    showShare.addUpdateListener(shareAnimatorUpdateListener);
                    showShare.addListener(shareAnimatorListener);
                }
                // Made visible before the fade-in starts, because the end listener only ever hides
                // it.
                iv_shadow.setVisibility(View.VISIBLE);
                showShare.start();
                break;
            case R.id.tv_invitation_list:
                clickViewId = R.id.tv_invitation_list;
                if (showShare == null) {
                    showShare = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
                    showShare.addUpdateListener(shareAnimatorUpdateListener);
                    showShare.addListener(shareAnimatorListener);
                }
                iv_shadow.setVisibility(View.VISIBLE);
                showShare.start();
                break;
            case R.id.img_close:
                disShareLayout();
                break;
            case R.id.ly_share_tw://推特
                shareTwitter();
                disShareLayout();
                break;
            case R.id.ly_share_fb:
                // Every share option launches the share and then slides the panel down without
                // waiting for the share result.
                shareFacebook();
                disShareLayout();
                break;
            case R.id.ly_share_wx:
                shareWechat(WechatShareModle.SHARE_TO_SESSION);
                disShareLayout();
                break;
            case R.id.ly_share_wxfriend:
                shareWechat(WechatShareModle.SHARE_TO_TIMELINE);
                disShareLayout();
                break;
        }
    }

    private ValueAnimator disShare;

    /**
     * Runs the same listeners from 1 to 0 over 300 ms, so it lowers the panel named by the last
     * clickViewId and fades the shadow out. The animator is created on first use and restarted
     * after that.
     */
    private void disShareLayout() {
        if (disShare == null) {
            disShare = ValueAnimator.ofFloat(1f, 0f).setDuration(300);
            disShare.addUpdateListener(shareAnimatorUpdateListener);
            disShare.addListener(shareAnimatorListener);
        }
        disShare.start();
    }

    private void shareWechat(int type) {

        // Session and timeline targets differ only in the setShareto value; the picture comes from
        // getShareBitmap and the title and text from string resources.
        helper.getShareModle(ShareHelper.PLATFORM_WECHAT, WechatShareModle.class)
                .setShareto(type)
                .setBitmap(getShareBitmap())
                .setTitle(getString(R.string.app_name))
                .setContent(getString(R.string.shareninfo))
                .setShareType(2)
                .share();

    }

    private void shareTwitter() {

    }

    private void shareFacebook() {
        helper.getShareModle(ShareHelper.PLATFORM_FACEBOOK, FaceBookShareModle.class)
                .setTitle(getString(R.string.shareninfo))
                .setBitmap(getShareBitmap())
                .setShareType(2)
                .share();

    }

    private Bitmap getShareBitmap() {
        // Decodes again when nothing was cached yet or the soft reference was cleared. decodeFile
        // returns null for a missing or unreadable file; null is then cached and returned, and the
        // next call tries again.
        if (shareBitmap == null || shareBitmap.get() == null) {
            Bitmap bp = BitmapFactory.decodeFile(SDCardUtil.getSharePicPath(context));
            shareBitmap = new SoftReference<>(bp);
        }
        return shareBitmap.get();
    }

    private int clickViewId;
    private ValueAnimator showShare;

    private ValueAnimator.AnimatorUpdateListener shareAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // value runs 0 to 1 when showing and 1 to 0 when hiding. The panel's top is mother's
            // height minus value times the panel height: with 1920 and a 600 panel, value 0.5
            // gives 1620 and value 1 gives 1320, bottom-aligned.
            float value = (float) animation.getAnimatedValue();
            if (clickViewId == R.id.btn_invaitation) {
                iv_shadow.setAlpha(value);
                ly_share.setY(mother.getHeight() - ly_share.getHeight() * value);
            } else {
                iv_shadow.setAlpha(value);
                mLvShareList.setY(mother.getHeight() - mLvShareList.getHeight() * value);
            }
        }
    };

    private Animator.AnimatorListener shareAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // A show run ends at alpha 1 and leaves the shadow visible; only a finished hide run
            // brings it to about 0, and the small threshold allows for float rounding.
            if (iv_shadow.getAlpha() < 0.000001) {
                iv_shadow.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * A successful share shows a toast and closes the panel if it is still open (the share buttons
     * close it themselves). Cancel and failure leave the screen as it is.
     */
    @Override
    public void onComplete(Object result, int actType, String platformName, int platformValue) {
        showToastLong(R.string.share_success);
        if (iv_shadow.getVisibility() == View.VISIBLE) {
            disShareLayout();
        }
    }

    @Override
    public void onCancel(Object result, int actType, String message, String platformName, int platformValue) {
    }

    @Override
    public void onFailure(Object result, int actType, String message, String platformName, int platformValue) {

    }
}
