/*
 * Shows one transaction passed in under tr_detail. loadParams reads it, and init sets the title
 * and fills the views when it is present. The in/out type chooses the labels and the amount
 * colour, while the time, bill id and amount are shown as given.
 */
package com.mirovio.app.nearyou.ui;

import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;

import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.entity.TransactionBean;

public class TransationDetailActivity extends BaseActivity {
    @BindView(R.id.tv_in_out)
    TextView mTvInOut;
    @BindView(R.id.tv_in_out_num)
    TextView mTvInOutNum;
    @BindView(R.id.tv_transation_type)
    TextView mTvTransationType;
    @BindView(R.id.tv_transation_time)
    TextView mTvTransationTime;
    @BindView(R.id.tv_transation_code)
    TextView mTvTransationCode;
    @BindString(R.string.transation_detail)
    String transationDetail;
    @BindString(R.string.tran_in)
    String tranIn;
    @BindString(R.string.tran_out)
    String tranOut;
    @BindString(R.string.in_num)
    String inNum;
    @BindString(R.string.out_num)
    String outNum;
    @BindColor(R.color.green_4db09d)
    int inColor;
    @BindColor(R.color.red_e11f59)
    int outColor;
    /**
     * Null when the launch carried no tr_detail, in which case init leaves the views empty.
     */
    private TransactionBean transactionBean;

    @Override
    public int layoutId() {
        return R.layout.activity_transation_detail;
    }

    @Override
    public void loadParams() {
        transactionBean = (TransactionBean) getParam("tr_detail");
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {
        initTitle(transationDetail);
        if(transactionBean!=null){
            bindData(transactionBean);
        }
    }

    private void bindData(TransactionBean transactionBean) {
        // in_out_type must be integer text. Positive means income, and zero or negative means
        // expense. For example, "1" gives the in labels and green, while "0" or "-1" gives the out
        // labels and red.
        int inOutType = Integer.parseInt(transactionBean.getIn_out_type());
        if(inOutType > 0){
            mTvTransationType.setText(tranIn);
            mTvInOut.setText(inNum);
            mTvInOutNum.setTextColor(inColor);
        }else{
            mTvTransationType.setText(tranOut);
            mTvInOut.setText(outNum);
            mTvInOutNum.setTextColor(outColor);
        }
        // The amount string is shown unchanged; only its colour depends on the type.
        mTvInOutNum.setText(transactionBean.getGold_number());
        mTvTransationTime.setText(transactionBean.getCreated_at());
        mTvTransationCode.setText(transactionBean.getBill_id());
    }

    @Override
    public void refreshData() {

    }
}
