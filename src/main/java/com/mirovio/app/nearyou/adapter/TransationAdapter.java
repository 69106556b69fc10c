/*
 * Binds transaction beans to rows of item_income_record. in_out_type picks the label, the sign and
 * the colour of the amount. The listener is read when a row is tapped, so it can be set before or
 * after the rows are bound.
 */
package com.mirovio.app.nearyou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.entity.TransactionBean;
import com.mirovio.app.nearyou.entity.TransactionList;

/**
 * Rows of the transaction record: in or out, amount and time. A tap hands the row's bean to the
 * listener.
 */
public class TransationAdapter extends GBaseRecylerAdapter<TransactionBean> {

    public static interface OnRvItemClickListener {
        void onItemClick(TransactionBean transactionBean);
    }

    private OnRvItemClickListener onRvItemClickListener;

    public TransationAdapter(Context context) {
        super(context);
    }

    public void setOnRvItemClickListener(OnRvItemClickListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }

    /** Replaces the rows; null empties the list. */
    public void setTransactionList(TransactionList transactionList) {
        setList(transactionList);
        // Every row is rebound, because the change is not tracked row by row.
        notifyDataSetChanged();
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.item_income_record;
    }

    @Override
    protected void setViewDataAndListener(GBaseViewHolder viewHolder, int position, final TransactionBean bean) {
        // A positive type is money in; zero or negative is money out. For example, "1" shows "+"
        // in green and "0" or "-1" shows "-" in red. A null or non-numeric type throws
        // NumberFormatException while the row binds.
        boolean in = Integer.parseInt(bean.getIn_out_type()) > 0;
        f(viewHolder, R.id.tv_record_type, TextView.class).setText(getString(in ? R.string.tran_in : R.string.tran_out));
        TextView num = f(viewHolder, R.id.tv_record_num, TextView.class);
        // The sign is prepended to gold_number as received, so a gold_number of "50" that is out
        // shows as "-50".
        num.setText((in ? "+" : "-") + bean.getGold_number());
        num.setTextColor(context.getResources().getColor(in ? R.color.green_4db09d : R.color.red_dc5753));
        f(viewHolder, R.id.tv_record_time, TextView.class).setText(bean.getCreated_at());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps do nothing.
                if (onRvItemClickListener != null) {
                    onRvItemClickListener.onItemClick(bean);
                }
            }
        });
    }
}
