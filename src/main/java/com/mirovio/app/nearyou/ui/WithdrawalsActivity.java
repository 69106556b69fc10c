/*
 * Lets the user withdraw part of a stored balance to a bound account. loadParams takes the limits
 * from the run parameters, and init takes the balance from DataCenter. As digits are typed, the
 * watcher shows the amount times the ratio, or a toast when the amount exceeds the balance.
 * refreshData loads the bound account into accountBean. The cash button checks the account, then
 * the balance, the multiple and the minimum before calling walletWithdraw, after which the stored
 * balance is lowered locally and the screen closes.
 */
package com.mirovio.app.nearyou.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.AccountBean;
import com.mirovio.app.nearyou.entity.RunParamsBean;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.util.HttpUtil;
import com.mirovio.app.nearyou.widgets.NavItemView;

import org.json.JSONException;

import java.math.BigDecimal;


public class WithdrawalsActivity extends BaseActivity {

    @BindString(R.string.withdrawals)
    String withdrawals;
    @BindString(R.string.unbind)
    String unBind;
    @BindString(R.string.can_withdraw_num)
    String canWithdrawNum;
    @BindString(R.string.arrival_num)
    String arrivalNum;
    @BindString(R.string.not_sufficient_funds)
    String notSufficientFunds;
    @BindString(R.string.input_multiple)
    String inputMultiple;
    @BindString(R.string.start_num)
    String startNumStr;
    @BindString(R.string.s_s)
    String remindStr;
    /**
     * Result of the last binding lookup; the cash button refuses to send while it is null or its
     * account is empty.
     */
    private AccountBean accountBean;
    @BindView(R.id.nav_account_code)
    NavItemView mNavAccountCode;
    @BindView(R.id.tv_can_withdraw_num)
    TextView mTvCanWithdrawNum;
    @BindView(R.id.tv_arrival_num)
    TextView mTvArrivalNum;
    @BindView(R.id.ed_withdraw_num)
    EditText mEdWithdrawNum;
    @BindView(R.id.tv_remind)
    TextView mTvRemind;
    /**
     * Balance from DataCenter cut to an int in init, e.g. "520.5" gives 520; both the watcher and
     * the cash button compare against it.
     */
    private int ownerNBNum;

    /**
     * Defaults, replaced from the run parameters in loadParams.
     */
    private int startNum=300;
    /**
     * Amounts must divide by this evenly; with 10, 310 passes and 305 is refused.
     */
    private int multiple=10;
    /**
     * Factor for the arrival preview: 300 typed with ratio 10 shows 3000.0.
     */
    private double ratio=10;


    @Override
    public int layoutId() {
        return R.layout.activity_withdrawals;
    }

    @Override
    public void loadParams() {
        RunParamsBean runParamsBean = DataCenter.getRunParams();
        // Values are parsed as float and cast, which drops any fraction: "300.00" gives 300 and
        // "10.5" gives 10.
        startNum= (int) Float.parseFloat(runParamsBean.getWithdrawCashMin());
        multiple= (int) Float.parseFloat(runParamsBean.getWithdrawCashMultiple());
        ratio= Double.parseDouble(runParamsBean.getWithdrawCashProportion());
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        mEdWithdrawNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An emptied field skips the update, so the arrival text keeps the last value
                // shown.
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    long withdrawNumlong = Long.parseLong(charSequence.toString());
                    // Above the balance only a toast appears, and the arrival text is not updated.
                    if (withdrawNumlong > ownerNBNum) {
                        showToastShort(notSufficientFunds);
                    } else {
                        mTvArrivalNum.setText(String.format(arrivalNum, String.valueOf(withdrawNumlong * ratio)));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void init() {
        initTitle(withdrawals);
        String nNum = DataCenter.getNBNum();
        mTvCanWithdrawNum.setText(String.format(canWithdrawNum, nNum));
        ownerNBNum= (int) Float.parseFloat(nNum);
        mTvArrivalNum.setText(String.format(arrivalNum, "0"));
        // Input may be one character longer than the balance string, e.g. a balance of "520"
        // allows four digits, so amounts above the balance can be typed and are then refused.
        mEdWithdrawNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(nNum.length() + 1)});
        // startNum is put in front of the formatted reminder, e.g. 300 followed by remindStr
        // formatted with "10".
        mTvRemind.setText(startNum+String.format(remindStr, String.valueOf(multiple)));
    }

    @Override
    public void refreshData() {
        HttpUtil.getBinding(DataCenter.getUserId(), new BaseAsyncHttpResponseHandler(true) {
            @Override
            public void success(String JsonData) throws JSONException {
                accountBean = getGson().fromJson(JsonData, AccountBean.class);
                // A missing or empty account shows the unbound label; otherwise the label is
                // cleared and an icon is shown.
                if (accountBean == null || TextUtils.isEmpty(accountBean.getAccount())) {
                    mNavAccountCode.setmTvNavDir(unBind);
                } else {
                    mNavAccountCode.setmTvNavDir("");
                    mNavAccountCode.setnavDirresource(R.mipmap.ic_zhi);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_withdrawals_rule, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_rule) {
            startAct(WithdrawalsRuleActivity.class);
        }
        return true;
    }

    @OnClick({R.id.nav_account_code, R.id.btn_cash})
    void click(View view) {
        switch (view.getId()) {
            case R.id.nav_account_code:
                // The current account, possibly null, is passed on before the bind screen opens;
                // onActivityResult matches its request code 20021.
                putParam("account", accountBean);
                Intent intent = new Intent(context, BindAccountActivity.class);
                startActivityForResult(intent, 20021);
                break;
            case R.id.btn_cash:
                if (accountBean == null) {
                    showToastShort("请先去绑定提现账户");
                    return;
                }
                if (TextUtils.isEmpty(accountBean.getAccount())){
                    showToastShort("请先去绑定提现账户");
                    return;
                }
                String withdrawNumStr = mEdWithdrawNum.getText().toString();
                // An empty field does nothing and shows no toast.
                if (!TextUtils.isEmpty(withdrawNumStr)) {
                    long num = Long.parseLong(withdrawNumStr);
                    if (num > ownerNBNum){
                        showToastShort(notSufficientFunds);
                        return;
                    }
                    // The multiple is checked before the minimum, so with balance 520, multiple 10
                    // and minimum 300, 255 gets the multiple message and 250 the minimum message.
                    if (num % multiple != 0){
                        showToastShort(String.format(inputMultiple, String.valueOf(multiple)));
                        return;
                    }
                    if (num<startNum){
                        showToastShort(String.format(startNumStr, String.valueOf(startNum)));
                        return;
                    }

                    HttpUtil.walletWithdraw(DataCenter.getUserId(), withdrawNumStr, "1", new BaseAsyncHttpResponseHandler(true) {
                        @Override
                        public void success(String JsonData) throws JSONException {
                            // BigDecimal subtracts the decimal strings exactly, e.g. "520.5" minus
                            // "310" saves "210.5", and toPlainString keeps the result out of
                            // exponent form.
                            BigDecimal surplusNum = new BigDecimal(DataCenter.getNBNum()).subtract(new BigDecimal(withdrawNumStr));
                            DataCenter.saveNBNum(surplusNum.toPlainString());
                            showToastShort(getString(R.string.withdraw_success));
                            finish();
                        }
                    });
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed return from the bind screen reloads the binding.
        if (resultCode == RESULT_OK && requestCode == 20021) {
            refreshData();
        }
    }
}
