/*
 * Collects free-text feedback. A TextWatcher keeps a remaining-characters counter beside the
 * input. The send button trims the text, rejects empty input with a toast, and otherwise posts it
 * with the current user id; once the server replies with success, it shows a success toast and
 * closes the screen.
 */
package com.mirovio.app.nearyou.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.util.HttpUtil;

import org.json.JSONException;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.ed_content)
    EditText mEdContent;
    @BindView(R.id.tv_text_num)
    TextView mTvTextNum;

    @Override
    public int layoutId() {
        return R.layout.activity_feed_back;
    }

    @BindString(R.string.feedback)
    String feedBack;
    @BindString(R.string.content_enpty)
    String contentEmpty;
    @BindString(R.string.submit_success)
    String submitSuccess;

    @OnClick(R.id.btn_send)
    void click() {
        // Trimming means input made only of spaces counts as empty.
        String content = mEdContent.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            showToastShort(contentEmpty);
        } else {

            // The second argument is sent as an empty string; the toast and finish below run only
            // when the request succeeds.
            HttpUtil.feedback(DataCenter.getUserId(), "", content, new BaseAsyncHttpResponseHandler(true) {
                @Override
                public void success(String JsonData) throws JSONException {
                    showToastShort(submitSuccess);
                    finish();
                }
            });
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
        mEdContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The remaining count is 200 minus the untrimmed length, so typing 35 characters
                // shows 165. The counter changes only after an edit, so its first value comes from
                // the layout.
                mTvTextNum.setText(String.valueOf(200 - mEdContent.getText().length()));

            }
        });
    }

    @Override
    public void init() {
        initTitle(feedBack);

    }

    @Override
    public void refreshData() {

    }
}
