/*
 * Shows the signed-in user's profile page: name, avatar, account code, gender icon, diamond and
 * earnings counts, tag chips and anchor verification status. refreshData copies cached user info
 * from DataCenter into the views. onResume sends requests for diamonds, profits, tags and status,
 * and writes each reply into the views; the two counts are also written back into DataCenter. Tag
 * replies are kept in tagList, which setLabel turns into chips and the add-label click passes on
 * to AddLabelActivity. onResume reads the userInfo and userId fields that refreshData fills, so
 * the status request only goes out once cached user info has been found.
 */
package com.mirovio.app.nearyou.ui.main;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.view.flowlayout.FlowLayout;
import com.mirovio.app.nearyou.BaseFragment;
import com.mirovio.app.nearyou.GApplication;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.data.TagList;
import com.mirovio.app.nearyou.entity.DiamondBean;
import com.mirovio.app.nearyou.entity.UserInfo;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.util.HttpUtil;
import com.mirovio.app.nearyou.ui.AddLabelActivity;
import com.mirovio.app.nearyou.ui.AgreementActivity;
import com.mirovio.app.nearyou.ui.BuyDiamondsActivity;
import com.mirovio.app.nearyou.ui.FQAActivity;
import com.mirovio.app.nearyou.ui.IncomeActivity;
import com.mirovio.app.nearyou.ui.InvitationActivity;
import com.mirovio.app.nearyou.ui.SettingActivity;
import com.mirovio.app.nearyou.util.ConfigUtil;
import com.mirovio.app.nearyou.util.GlideApp;
import com.mirovio.app.nearyou.widgets.TextImgButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我
 *
 */
public class MeFragment extends BaseFragment {


    /**
     * Badge made visible for status "1" (verified image) and "5" (frozen image), hidden for "0"
     * and "3"; any other status leaves it as it was.
     */
    @BindView(R.id.imgVipAuthed)
    ImageView imgVipAuthed;

    @BindView(R.id.img_head_me)
    ImageView mImgHead;
    @BindView(R.id.tv_username_me)
    TextView mTvUserName;
    @BindView(R.id.tv_accout_me)
    TextView mTvAccount;
    @BindView(R.id.btn_buy_diamond_me)
    TextImgButton mTxImgBuyDiamond;
    @BindView(R.id.btn_earning_me)
    TextImgButton mTxImgEarning;
    @BindView(R.id.tv_add_label)
    TextView mTvAddLabel;
    @BindView(R.id.nav_apply_vip_me)
    RelativeLayout navApplyVipMe;// 申请主播
    @BindView(R.id.vipstatus)
    TextView mVipStatus;

    @BindView(R.id.flowlayout)
    FlowLayout mFlowLayout;

    @BindDrawable(R.mipmap.ic_male)
    Drawable icMale;
    @BindDrawable(R.mipmap.ic_female)
    Drawable icFemale;
    @BindString(R.string.add_label)
    String addLabel;
    @BindString(R.string.account_code)
    String accountCode;
    /**
     * Pixel size of dp_view_margin_micro, used as the gap between the user name and its gender
     * icon.
     */
    @BindDimen(R.dimen.dp_view_margin_micro)
    int padding;

    @BindString(R.string.auth)
    String authStr;
    @BindString(R.string.authed)
    String authed;

    @BindString(R.string.in_review)
    String inReview;

    @BindString(R.string.audit_failure)
    String auditFailure;

    @BindString(R.string.freeze)
    String freeze;

    /**
     * Copied from DataCenter in refreshData; onResume sends it with the tag and status requests.
     */
    private String userId;
    /**
     * Null when DataCenter has no user info, in which case bindData and the status request are
     * both skipped.
     */
    private UserInfo userInfo;
    /**
     * Latest tag reply from the server; stays null until the first reply arrives.
     */
    private TagList tagList;

    @Override
    public int layoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void findView() {
        super.findView();
    }

    @Override
    public void setListener() {

    }


    @Override
    public void registerReciever() {

    }

    /**
     * Shows "0" in both counters and the unverified label until the replies arrive. The content is
     * padded by the status bar height on top and by MainActivity's bottom height below, so the
     * host activity must be a MainActivity or the cast throws ClassCastException.
     */
    @Override
    public void init(LayoutInflater inflater) {
        mVipStatus.setText(authStr);
        mTxImgBuyDiamond.setArticle("0");
        mTxImgEarning.setArticle("0");
        content.setPadding(0, ConfigUtil.getStatusHeight(getActivity()), 0, ((MainActivity) getActivity()).getBottomHeight());
    }

    @Override
    public void refreshData() {
        userInfo = DataCenter.getUser().getUserInfo();
        if (userInfo != null) {
            bindData(userInfo);
        }
        userId = DataCenter.getUserId();
    }

    /**
     * Every time the page is resumed it asks again for counts, tags and status, so values changed
     * in the activities it launches show when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        //钻石
        HttpUtil.getDiamonds(DataCenter.getUserId(), new BaseAsyncHttpResponseHandler(true) {
            @Override
            public void success(String JsonData) throws JSONException {
                DiamondBean diamondBean = getGson().fromJson(JsonData, DiamondBean.class);
                DataCenter.saveDiamondNum(diamondBean.getGoldNumber());
                mTxImgBuyDiamond.setArticle(DataCenter.getDiamondNum());
            }
        });
        //收益
        HttpUtil.getProfits(DataCenter.getUserId(), new BaseAsyncHttpResponseHandler(true) {
            @Override
            public void success(String JsonData) throws JSONException {
                DiamondBean diamondBean = getGson().fromJson(JsonData, DiamondBean.class);
                DataCenter.saveNBNum(diamondBean.getGoldNumber());
                mTxImgEarning.setArticle(DataCenter.getNBNum());
            }
        });

        mTvUserName.setText(DataCenter.getUser().getNickName());
        loadHeadImg(DataCenter.getUser().getAvatar_url());
        HttpUtil.getTags(userId, new BaseAsyncHttpResponseHandler(false) {
            @Override
            public void success(String JsonData) throws JSONException {
                tagList = getGson().fromJson(JsonData, TagList.class);
                // The reply can arrive after the fragment has left the foreground. tagList is
                // stored either way, but the chips are rebuilt only while the fragment is resumed.
                if (isResumed()) {

                    setLabel();
                }

            }
        });
        //认证状态
        if (userInfo != null) {

            HttpUtil.getStatus(userId, new BaseAsyncHttpResponseHandler(true) {
                @Override
                public void success(String JsonData) throws JSONException {
                    le("1111", "审核状态" + JsonData);
                    // Stops if the activity is gone or finishing, because the branches below need
                    // resources and views from a live activity.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    JSONObject object = new JSONObject(JsonData);
                    // getString throws JSONException if the key is missing. "1" shows the verified
                    // badge and text, "0" shows in-review in green, and "5" shows the frozen
                    // badge; all three disable the apply row. "3" restores the apply text and
                    // enables the row. Any other value shows the failure text in red and enables
                    // the row again.
                    String status = object.getString("anchor_status");
                    if ("1".equals(status)) {
                        imgVipAuthed.setVisibility(View.VISIBLE);
                        imgVipAuthed.setImageResource(R.drawable.ic_vip_flag_authed);
                        mVipStatus.setText(authed);
                        mVipStatus.setTextColor(getResources().getColor(R.color.reporttop));
                        navApplyVipMe.setEnabled(false);
                    } else if ("0".equals(status)) {
                        imgVipAuthed.setVisibility(View.GONE);
                        mVipStatus.setText(inReview);
                        mVipStatus.setTextColor(getResources().getColor(R.color.green_4db09d));
                        navApplyVipMe.setEnabled(false);
                    } else if ("3".equals(status)) {
                        imgVipAuthed.setVisibility(View.GONE);
                        mVipStatus.setText(authStr);
                        mVipStatus.setTextColor(getResources().getColor(R.color.text_color));
                        navApplyVipMe.setEnabled(true);
                    } else if ("5".equals(status)) {
                        imgVipAuthed.setVisibility(View.VISIBLE);
                        imgVipAuthed.setImageResource(R.drawable.ic_vip_freeze);
                        mVipStatus.setText(freeze);
                        navApplyVipMe.setEnabled(false);
                    } else {
                        mVipStatus.setText(auditFailure);
                        mVipStatus.setTextColor(getResources().getColor(R.color.red_dc5753));
                        navApplyVipMe.setEnabled(true);

                    }


                }
            });
        }
    }

    /**
     * One handler for all seven clickable views. The tags are passed only once a tag reply has
     * arrived; otherwise AddLabelActivity starts without them.
     */
    @OnClick({R.id.lv_setting, R.id.btn_buy_diamond_me, R.id.btn_earning_me, R.id.nav_apply_vip_me, R.id.nav_invite_friends_me, R.id.nav_qa_me, R.id.tv_add_label})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.lv_setting:// 设置
                startAct(SettingActivity.class);
                break;
            case R.id.tv_add_label:// 添加标签
                if (tagList != null) {
                    putParam("tags", tagList);
                }
                startAct(AddLabelActivity.class);
                break;
            case R.id.btn_buy_diamond_me:// 我的钻石
                startAct(BuyDiamondsActivity.class);
                break;
            case R.id.btn_earning_me:// 收益
                startAct(IncomeActivity.class);
                break;
            case R.id.nav_apply_vip_me:// 申请主播
                putParam("from_type", 0);
                startAct(AgreementActivity.class);
                break;
            case R.id.nav_invite_friends_me:// 邀请好友
                startAct(InvitationActivity.class);
                break;
            case R.id.nav_qa_me:// 常见问题
                startAct(FQAActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * With at least one tag, it clears the flow layout, adds one coloured chip per tag, then
     * re-adds mTvAddLabel at the end as a square with no text. With no tags, the layout holds only
     * mTvAddLabel, which shows the add-label text. Clearing first also detaches mTvAddLabel, so
     * adding it again does not hit the view-already-has-a-parent error.
     */
    private void setLabel() {
        if (tagList != null && tagList.size() >= 1) {
            mFlowLayout.removeAllViews();
            int margin = (int) getResources().getDimension(R.dimen.dp_view_margin_micro);
            int marginv = (int) getResources().getDimension(R.dimen.dp_view_margin_small);
            for (int i = 0; i < tagList.size(); i++) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(margin, 0, margin, margin);
                TextView tvFlowLabel = new TextView(context);
                tvFlowLabel.setBackground(getResources().getDrawable(R.drawable.shape_bg_label_radius));
                GradientDrawable myGrad = (GradientDrawable) tvFlowLabel.getBackground();
                // Tag colours come as hex without '#', so "FF8800" becomes "#FF8800";
                // Color.parseColor throws IllegalArgumentException for a malformed value.
                myGrad.setColor(Color.parseColor("#" + tagList.get(i).getTagColor()));
                layoutParams.height = (int) getResources().getDimension(R.dimen.dp_view_margin_xlarge);
                tvFlowLabel.setLayoutParams(layoutParams);
                tvFlowLabel.setGravity(Gravity.CENTER);
                tvFlowLabel.setPadding(marginv, 0, marginv, 0);
                tvFlowLabel.setTextColor(Color.WHITE);
                tvFlowLabel.setIncludeFontPadding(false);
                tvFlowLabel.setText(tagList.get(i).getTagCode());
                mFlowLayout.addView(tvFlowLabel);
            }
            // The add button becomes a square of dp_view_margin_xlarge on each side. Its text is
            // cleared and its drawable padding set to 0, so only its compound drawable, if any,
            // remains.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = (int) getResources().getDimension(R.dimen.dp_view_margin_xlarge);
            layoutParams.width = (int) getResources().getDimension(R.dimen.dp_view_margin_xlarge);
            layoutParams.setMargins(margin, 0, 0, 0);
            mTvAddLabel.setLayoutParams(layoutParams);
            mTvAddLabel.setText("");
            mTvAddLabel.setPadding(marginv, 0, marginv, 0);
            mTvAddLabel.setCompoundDrawablePadding(0);
            mFlowLayout.addView(mTvAddLabel);
        } else {
            if (mFlowLayout.getChildCount() > 0) {
                mFlowLayout.removeAllViews();
            }
            // In the no-tag layout the button is as wide as its text and dp_view_margin_xxlarge
            // tall, with 10 px between its text and its drawable.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.MarginLayoutParams(0, 0);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = (int) GApplication.context.getResources().getDimension(R.dimen.dp_view_margin_xxlarge);
            mTvAddLabel.setLayoutParams(layoutParams);
            mTvAddLabel.setText(addLabel);
            mTvAddLabel.setCompoundDrawablePadding(10);
            mFlowLayout.addView(mTvAddLabel);
        }
    }

    // 加载头像
    private void loadHeadImg(String headUrl) {
        if (!headUrl.startsWith("http")) {
            headUrl = "http://" + headUrl;
        }
        // The default head image is used both while loading and when loading fails.
        GlideApp.with(context).load(headUrl).circleCrop().placeholder(R.mipmap.ic_head_default).error(R.mipmap.ic_head_default).into(mImgHead);

    }


    /**
     * Shows the account code followed by the user id. An empty gender counts as "0": "0" gives the
     * female icon, while "1" or any other value gives the male icon. Account type "2" shows the
     * verified text in green and disables the apply row; a later status reply in onResume can
     * overwrite this.
     */
    private void bindData(UserInfo userInfo) {
        mTvAccount.setText(accountCode + DataCenter.getUserId());
        String gender = userInfo.getGender();
        if (TextUtils.isEmpty(gender)) {
            gender = "0";
        }
        Drawable rightDrawable;
        switch (gender) {
            case "0":
                rightDrawable = icFemale;
                break;
            case "1":
                rightDrawable = icMale;
                break;
            default:
                rightDrawable = icMale;
                break;
        }
        mTvUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        mTvUserName.setCompoundDrawablePadding(padding);

        String accountType = userInfo.getAccount_type();
        if ("2".equals(accountType)) {
            mVipStatus.setText(authed);
            mVipStatus.setTextColor(getResources().getColor(R.color.green_4db09d));
            navApplyVipMe.setEnabled(false);
        }
    }
}
