/*
 * Shows the signed-in user's avatar, nickname, account id and gender from DataCenter, and lets the
 * user change the nickname or avatar. The nickname is edited in EditNickNameActivity, which is
 * opened for a result that updates the row. A new avatar goes through the base class's select
 * dialog and upload. imgUploadSuccess then saves the URL on the server, and only after that
 * succeeds in DataCenter and the head row.
 */
package com.mirovio.app.nearyou.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.User;
import com.mirovio.app.nearyou.entity.UserInfo;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.util.HttpUtil;
import com.mirovio.app.nearyou.util.GlideApp;
import com.mirovio.app.nearyou.widgets.NavItemView;

import org.json.JSONException;

/**
 * 个人信息
 */

public class PersonalInfoActivity extends BaseSelcetActivity {

    @BindView(R.id.nav_head)
    NavItemView mNavHead;
    @BindView(R.id.nav_nickname)
    NavItemView mNavNickName;
    @BindView(R.id.nav_account)
    NavItemView mNavAccount;
    @BindView(R.id.nav_sex)
    NavItemView mNavSex;
    @BindString(R.string.personal_info)
    String personalinfo;
    @BindString(R.string.male)
    String male;
    @BindString(R.string.female)
    String female;
    /**
     * Links the nickname editor's result back to this screen in onActivityResult.
     */
    private static final int REQUESTCODE = 1012;
    private String nickName;

    @Override
    public int layoutId() {
        return R.layout.activity_personal_info;
    }

    @OnClick({R.id.nav_head, R.id.nav_nickname})
    void click(View v) {
        switch (v.getId()) {
            case R.id.nav_head:
                showSelectDialog();
                break;
            case R.id.nav_nickname:
                putParam("nickname", nickName);
                Intent data = new Intent(context, EditNickNameActivity.class);
                startActivityForResult(data, REQUESTCODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored; on RESULT_OK the returned intent carries the
        // new name under "nickname".
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
            nickName = data.getStringExtra("nickname");
            mNavNickName.setmTvNavDir(nickName);
        }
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
        isUploadByNow = true;
        initTitle(personalinfo);
    }

    @Override
    public void refreshData() {
        User user = DataCenter.getUser();
        if (user != null) {
            nickName = user.getNickName();
            mNavNickName.setmTvNavDir(nickName);
            mNavAccount.setmTvNavDir(String.valueOf(user.getUser_id()));
            loadtoImage(user.getAvatar_url());
            // Gender defaults to an empty string when there is no UserInfo; anything other than
            // "1", empty included, is shown as female.
            UserInfo info=DataCenter.getUser().getUserInfo();
            String gender="";
            if (info!=null){
                gender=info.getGender();
            }
            mNavSex.setmTvNavDir("1".equals(gender)?male:female);
        }
    }

    @Override
    void loadBitmap(Bitmap bitmap) {

    }

    @Override
    void imgUploadSuccess(String url) {
        le("xxxx", "=======" + url);
        // An empty or null URL skips the save and leaves the avatar unchanged.
        if (!TextUtils.isEmpty(url)) {
            HttpUtil.editUserInfo(null, url, DataCenter.getUserId(), new BaseAsyncHttpResponseHandler(true) {
                @Override
                public void success(String JsonData) throws JSONException {
                    // The picture and the cached user are only updated once the server accepts the
                    // change.
                    loadtoImage(url);
                    DataCenter.editUser(url, "");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dimissDialog();
                }
            });
        }
    }

    private void loadtoImage(String avatarUrl) {
        String newpath = avatarUrl;
        if (!newpath.startsWith("http")) {
            newpath = "http://" + newpath;
        }
        GlideApp.with(context)
                .load(newpath)
                .circleCrop()
                .placeholder(getResources().getDrawable(R.mipmap.ic_head_default))
                .into(mNavHead.getNavImg());
    }
}
