/*
 * Inflates an item_income_record row for each list entry but writes no data into it and sets no
 * listener. Every row therefore shows the layout exactly as designed.
 */
package com.mirovio.app.nearyou.adapter;

import android.content.Context;

import com.mirovio.app.nearyou.R;

public class IncomeRecordAdapter extends GBaseRecylerAdapter {
    public IncomeRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.item_income_record;
    }

    @Override
    protected void setViewDataAndListener(GBaseViewHolder viewHolder, int position, Object t) {

    }
}
