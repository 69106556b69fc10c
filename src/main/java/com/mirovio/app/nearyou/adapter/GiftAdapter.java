/*
 * Shows gift items in item_gift rows and marks one selected position with a red border. The
 * selection is held in selectPosition, and changing it redraws every row. Each row's icon image is
 * passed to the base class's click listener with its position.
 */
package com.mirovio.app.nearyou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.entity.GiftBean;
import com.mirovio.app.nearyou.util.GlideApp;

public class GiftAdapter extends GBaseRecylerAdapter<Object> {
    /**
     * -1 means nothing is selected, since no row position equals it.
     */
    private int selectPosition = -1;
    public GiftAdapter(Context context) {
        super(context);
    }

    public void setSelectPosition(int position){
        // Setting the same position again skips the full redraw.
        if(selectPosition!=position){
            selectPosition=position;
            notifyDataSetChanged();
        }
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.item_gift;
    }

    @Override
    protected void setViewDataAndListener(GBaseViewHolder viewHolder, int position, Object t) {
        // The list holds Object, so each item is cast to GiftBean; any other item type throws
        // ClassCastException.
        GiftBean giftgood = (GiftBean) getList().get(position);
        LinearLayout ly = f(viewHolder, R.id.lv_root_gift, LinearLayout.class);
        if(selectPosition==position){
            ly.setBackgroundResource(R.drawable.shape_border_red);
        }else{
            ly.setBackgroundColor(Color.TRANSPARENT);
        }
        ImageView imgUnlock = f(viewHolder, R.id.img_unlock, ImageView.class);
        imgUnlock.setTag(null);
        GlideApp.with(context)
                .load(giftgood.getGood_icon_url())
                .placeholder(R.mipmap.ic_head_default)
                .centerCrop()
                .into(imgUnlock);
        TextView tvUnlockName = f(viewHolder, R.id.tv_unlock_name, TextView.class);
        // Amount and diamond string are joined with no separator: an amount of 100 shows as 100
        // followed directly by the diamond text.
        tvUnlockName.setText(giftgood.getAmount() + getString(R.string.diamond));
        setClickListener(position, imgUnlock);
    }
}
