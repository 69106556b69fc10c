/*
 * Lists the user's transactions and opens the detail screen for a tapped row. init wires the
 * RecyclerView with a linear layout and the adapter. refreshData then fetches the list for the
 * current user id and hands it to the adapter, showing a loading dialog until the request
 * finishes.
 */
package com.mirovio.app.nearyou.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;

import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.adapter.TransationAdapter;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.TransactionBean;
import com.mirovio.app.nearyou.entity.TransactionList;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.util.HttpUtil;

import org.json.JSONException;

public class TransationRecordActivity extends BaseActivity {
    @BindString(R.string.income_record)
    String buyRecord;
    @BindView(R.id.rv_buy_record)
    RecyclerView mRvBuyRecord;
    /**
     * Created in init and written by refreshData's success callback, so init must run before a
     * reply arrives.
     */
    private TransationAdapter adapter;

    @Override
    public int layoutId() {
        return R.layout.activity_buy_record;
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
        initTitle(buyRecord);
        mRvBuyRecord.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TransationAdapter(context);
        mRvBuyRecord.setAdapter(adapter);
        adapter.setOnRvItemClickListener(new TransationAdapter.OnRvItemClickListener() {
            @Override
            public void onItemClick(TransactionBean transactionBean) {
                // The tapped bean goes under tr_detail, the key TransationDetailActivity reads in
                // loadParams.
                putParam("tr_detail", transactionBean);
                startAct(TransationDetailActivity.class);
            }
        });
    }

    @Override
    public void refreshData() {
        showLoading();
        HttpUtil.getBuyRecord(DataCenter.getUserId(), new BaseAsyncHttpResponseHandler(true) {
            @Override
            public void success(String JsonData) throws JSONException {
                TransactionList transactionList = getGson().fromJson(JsonData, TransactionList.class);
                adapter.setTransactionList(transactionList);
            }

            @Override
            public void onFinish() {
                // Dismissal sits in onFinish rather than success, so closing the dialog doesn't
                // depend on the reply being parsed.
                super.onFinish();
                dimissDialog();
            }
        });
    }
}
