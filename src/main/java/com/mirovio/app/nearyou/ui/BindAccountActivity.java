/*
 * Lets the user enter an account code and an owner name, prefilled from an AccountBean passed
 * under "account", and sends both with the current user id to the server to bind them. On submit
 * each field is trimmed and checked in order, account first, stopping at the first empty one with
 * its toast. A loading dialog opens before the request and closes in onFinish however the request
 * ends. Success reports RESULT_OK to the caller and closes the screen, while failure keeps it open
 * with a toast.
 */
package com.mirovio.app.nearyou.ui;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.AccountBean;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.util.HttpUtil;

import org.json.JSONException;

/**
 * Description : 绑定一个支付宝或者微信账号
 */
public class BindAccountActivity extends BaseActivity {
    @BindView(R.id.ed_owner_name)
    EditText mEdOwnerName;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindString(R.string.hint_account)
    String hintAccount;
    @BindString(R.string.bind_account)
    String bingAccount;

    @BindView(R.id.ed_account_code)
    EditText mEdAccountCode;

    @BindString(R.string.account_empty)
    String accountEmpty;
    @BindString(R.string.name_empty)
    String nameEmpty;

    private AccountBean accountBean;

    @Override
    public int layoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    public void loadParams() {
        // The param may be absent, leaving accountBean null, and init then leaves both fields
        // empty for a fresh bind.
        accountBean = (AccountBean)getParam("account");
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {
        initTitle(bingAccount);
        // The hint resource is parsed as HTML, so markup in it shows as styled text.
        mTvHint.setText(Html.fromHtml(hintAccount));
        if (accountBean != null) {
            mEdAccountCode.setText(accountBean.getAccount());
            mEdOwnerName.setText(accountBean.getUsername());
        }
    }

    @Override
    public void refreshData() {

    }

    @OnClick(R.id.tv_submit)
    void click() {
        String account = mEdAccountCode.getText().toString().trim();
        if(TextUtils.isEmpty(account)){
            showToastShort(accountEmpty);
            return;
        }

        String ownerName = mEdOwnerName.getText().toString().trim();
        if(TextUtils.isEmpty(ownerName)){
            showToastShort(nameEmpty);
            return;
        }
        // Reached only when both trimmed fields are non-empty.
        showLoading();
        // 开始绑定
        HttpUtil.binding(DataCenter.getUserId(), account, ownerName, new BaseAsyncHttpResponseHandler(true) {
            @Override
            public void success(String JsonData) throws JSONException {
                showToastShort(getString(R.string.bind_success));
                // RESULT_OK tells a caller that started this screen for a result that the account
                // is now bound.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void failuer() {
                super.failuer();
                showToastShort(getString(R.string.bind_faile));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dimissDialog();
            }
        });
    }
}
