/*
 * Chat-settings screen for another user, whose id arrives as the intent extra id. refreshData
 * stores that id, loads the profile and shows the nickname, gender, id and avatar. It shows the
 * delete button only when attention_state is "1". Tapping delete disables the button, removes the
 * friend on the server, then removes the private Rong conversation for that id. Success returns
 * RESULT_OK and closes, while either failure re-enables the button. The click depends on id having
 * been set by refreshData.
 */
package com.mirovio.app.nearyou.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.HttpsDao;
import com.mirovio.app.nearyou.util.GlideApp;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailActivity extends BaseActivity {
    @BindView(R.id.userDetailHeader)
    ImageView userDetailHeader;
    @BindView(R.id.userDetailNickname)
    TextView userDetailNickname;
    @BindView(R.id.userDetailgender)
    TextView userDetailgender;
    @BindView(R.id.userDetailAccount)
    TextView userDetailAccount;
    @BindView(R.id.userDetailDel)
    Button userDetailDel;

    @Override
    public int layoutId() {
        return R.layout.activity_user_detail;
    }

    @Override
    public void loadParams() {

    }

    @Override
    public void findView() {
        // The title is a fixed literal set in findView rather than a bound string.
        initTitle("聊天设置");
    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {

    }

    /**
     * Set from the intent in refreshData and read by the delete click and its callbacks. It is
     * null until refreshData runs.
     */
    String id;

    @OnClick(R.id.userDetailDel)
    void click(View v) {
        // Disabling first blocks repeat taps while the request is in flight, and each failure path
        // below turns the button back on.
        userDetailDel.setClickable(false);
        HttpsDao.delFriend(id, new BaseAsyncHttpResponseHandler(true) {
            @Override
            public void success(String JsonData) throws JSONException {
                // Runs only after the server delete succeeds, so the local conversation is removed
                // only for a friend already gone on the server.
                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, id, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // RESULT_OK tells the caller the friend was removed.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // The friend is gone on the server; the button is free again to retry.
                        userDetailDel.setClickable(true);
                        showToastShort(R.string.error_connect);
                    }
                });
            }

            @Override
            public void failuer() {
                // super.failuer runs first, then the button is re-enabled so the user can retry.
                super.failuer();
                userDetailDel.setClickable(true);
            }
        });
    }

    @Override
    public void refreshData() {
        id = getIntent().getStringExtra("id");
        HttpsDao.getUserInfo(id, new BaseAsyncHttpResponseHandler(true) {
            @Override
            public void success(String JsonData) throws JSONException {
                JSONObject obj = new JSONObject(JsonData);
                String nickname = obj.getString("nick_name");
                String avatarUrl = obj.getString("avatar_url");
                // getString and getInt throw JSONException when a key is missing, which success
                // declares.
                int gender = obj.getInt("gender");
                String attention_state = obj.getString("attention_state");
                userDetailNickname.setText(nickname);
                // Gender 0 shows the first label, and any other value shows the second.
                userDetailgender.setText(gender == 0 ? "女" : "男");
                userDetailAccount.setText(id);
                // The avatar is cropped to a circle, with the default head image shown while
                // loading and on error.
                GlideApp.with(context)
                        .load(avatarUrl)
                        .centerCrop()
                        .circleCrop()
                        .placeholder(R.mipmap.ic_head_default)
                        .error(R.mipmap.ic_head_default)
                        .into(userDetailHeader);
                // attention_state "1" shows the delete button; any other value hides it without
                // keeping its space.
                if (attention_state.equals("1")) {
                    userDetailDel.setVisibility(View.VISIBLE);
                } else {
                    userDetailDel.setVisibility(View.GONE);
                }
            }
        });
    }
}
