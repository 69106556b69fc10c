package com.mirovio.app.nearyou.ui.transaction;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import butterknife.BindView;

import com.mirovio.app.nearyou.BaseFragment;
import com.mirovio.app.nearyou.R;

public class BaseTransactionFragment extends BaseFragment {
    @BindView(R.id.rv_transation)
    RecyclerView mRvTransation;
    @Override
    public int layoutId() {
        return R.layout.fragment_transaction;
    }

    @Override
    public void init(LayoutInflater inflater) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void registerReciever() {

    }

    @Override
    public void refreshData() {

    }
}
