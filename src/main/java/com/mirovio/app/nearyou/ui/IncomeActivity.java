/*
 * Shows the user's N coin earnings and lets the user act on them: accounts of type "2" see a
 * withdraw button, all others a transfer-to-balance button. The count is reread from DataCenter on
 * each resume and shown in mTvTNum, and the click handler reads that displayed text back as the
 * amount to check. Withdrawal is allowed only above zero and at or above the minimum from the run
 * parameters. A transfer asks for confirmation, then calls the server, zeroes the stored N coins
 * and adds the returned gold number to the stored diamond count.
 */
package com.mirovio.app.nearyou.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.RunParamsBean;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.util.HttpUtil;
import com.mirovio.app.nearyou.util.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomeActivity extends BaseActivity {

    @BindView(R.id.tv_t_num)
    TextView mTvTNum;
    @BindView(R.id.btn_withdraw_cash)
    Button mBtnWithdraw;
    @BindView(R.id.btn_transfer_to_balance)
    Button mBtnTransferToBalance;

    @Override
    public int layoutId() {
        return R.layout.activity_profit;
    }

    @BindString(R.string.income)
    String income;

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
        initTitle(income);

        // Assumes a stored user with user info; only the exact string "2" picks the withdraw path.
        String accountType = DataCenter.getUser().getUserInfo().getAccount_type();

        if ("2".equals(accountType)) {
            mBtnWithdraw.setVisibility(View.VISIBLE);
            mBtnTransferToBalance.setVisibility(View.GONE);
        } else {
            mBtnWithdraw.setVisibility(View.GONE);
            mBtnTransferToBalance.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void refreshData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the count on every resume keeps the label in step with the stored value whenever
        // the screen returns to the front.
        mTvTNum.setText(DataCenter.getNBNum());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_income, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_income_record) {
            startAct(TransationRecordActivity.class);
        }
        return true;
    }

    @BindColor(R.color.text_color_light)
    int grayColor;
    @BindColor(R.color.red_FB006A)
    int redColor;
    @BindString(R.string.start_num)
    String startNumStr;

    @OnClick({R.id.btn_transfer_to_balance, R.id.btn_withdraw_cash})
    void clikc(View view) {
        switch (view.getId()) {

            case R.id.btn_withdraw_cash:
                String nNum = mTvTNum.getText().toString().trim();

                // The displayed text is parsed as the amount, so it must hold a number; zero or
                // less stops here.
                if (Float.parseFloat(nNum) <= 0) {
                    showToastShort("您还没有收益，不能提现");
                    return;
                }
                RunParamsBean runParamsBean = DataCenter.getRunParams();
                // The minimum is truncated to an int, so "50.8" becomes 50, and an amount of 50.2
                // then passes the check below.
                int startNum = (int) Float.parseFloat(runParamsBean.getWithdrawCashMin());

                if (Float.parseFloat(nNum) < startNum) {
                    showToastShort(String.format(startNumStr, String.valueOf(startNum)));
                    return;
                }

                startAct(WithdrawalsActivity.class);
                break;
            case R.id.btn_transfer_to_balance:

                String n = mTvTNum.getText().toString().trim();

                if (Float.parseFloat(n) <= 0) {
                    showToastShort(getString(R.string.untransfer));
                    return;
                }

                // Nothing is transferred until the positive button is pressed; the negative button
                // only closes the dialog.
                DialogUtil.createUpgradeDialog((Activity) context, true, "是否将N币转入账户?",
                        "提示", "确定",

                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                transferToBalance();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;

        }


    }

    private void transferToBalance() {

        // The loading indicator shown here is hidden again in onFinish below.
        showLoading();
        HttpUtil.incharge(DataCenter.getUserId(), new BaseAsyncHttpResponseHandler(true) {
            @Override
            public void success(String JsonData) throws JSONException {

                // The N coin count is reset both in storage and on screen before the response body
                // is read.
                DataCenter.saveNBNum("0");

                mTvTNum.setText("0");
                showToastShort(getString(R.string.transfer_success));

                JSONObject jsonObject = new JSONObject(JsonData);

                String goldNumber = jsonObject.getString("gold_number");
                float goldNum = Float.parseFloat(goldNumber);

                // Adds the integer part of gold_number to the stored diamonds: stored "120" plus
                // gold "35.7" gives 120 + 35 = 155, saved as "155".
                int diamondNum = (int) (Float.parseFloat(DataCenter.getDiamondNum())
                        + (int) goldNum);

                DataCenter.saveDiamondNum(String.valueOf(diamondNum));

            }

            @Override
            public void failuer() {
                super.failuer();
                showToastShort(getString(R.string.transfer_faild));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dimissDialog();
            }
        });
    }
}
