/*
 * Shows goods as square tiles sized from the screen width, each with its icon and diamond amount.
 * The layout params are computed once in the constructor and shared by every bound row. A null
 * item leaves an invisible tile that still takes up its space. For other items, the tile at index
 * gets a red background, the rest get white, and each tile is passed to the base click listener.
 */
package com.mirovio.app.nearyou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.entity.GiftBean;
import com.mirovio.app.nearyou.util.GlideApp;

public class GoodsAdapter extends GBaseRecylerAdapter<GiftBean> {
    private RelativeLayout.LayoutParams params;
    private LinearLayout.LayoutParams iv_params;
    private int index=0;
    public GoodsAdapter(Context context) {
        super(context);
        // Screen width minus two dp_line sizes, divided into four. For example, 1080 px with a 2
        // px line gives (1080 - 4) / 4 = 269 px per side.
        int w = context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.dp_line)*2;
        w = w / 4;
        params = new RelativeLayout.LayoutParams(w, w);
        params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_line);
        // The icon takes 70% of the tile, in integer math: 269 * 7 / 10 = 188 px.
        iv_params = new LinearLayout.LayoutParams(w * 7 / 10, w * 7 / 10);
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.item_goods_seleven;
    }

    @Override
    protected void setViewDataAndListener(GBaseViewHolder viewHolder, int position, GiftBean t) {
        // INVISIBLE rather than GONE keeps the tile's space, so the tiles after it do not shift.
        if(t ==null){
            f(viewHolder, R.id.ly_item_goods, View.class).setVisibility(View.INVISIBLE);
        }else{
            f(viewHolder, R.id.ly_item_goods, View.class).setVisibility(View.VISIBLE);
            f(viewHolder,R.id.ly_item_good_p,View.class).setLayoutParams(params);
            GlideApp.with(context).load(t.getGood_icon_url()).into(f(viewHolder,R.id.iv_item_goods,ImageView.class));
            f(viewHolder,R.id.iv_item_goods,ImageView.class).setLayoutParams(iv_params);
            f(viewHolder,R.id.tv_item_goods,TextView.class).setText(t.getAmount()+getString(R.string.diamond));

            setClickListener(position,f(viewHolder, R.id.ly_item_goods, View.class));
            if(position==index){
                f(viewHolder, R.id.ly_item_goods, View.class).setBackgroundResource(R.drawable.r_goods_red);
            }else{
                f(viewHolder, R.id.ly_item_goods, View.class).setBackgroundResource(R.drawable.r_goods_white);
            }
        }
    }

    public int getIndex() {
        return index;
    }

    /**
     * Does not redraw; the caller must notify the adapter for the red highlight to move.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
