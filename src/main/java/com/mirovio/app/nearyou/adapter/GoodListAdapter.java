/*
 * Lists GiftBean goods in one look fixed at construction: NORMAL rows show name and price in
 * item_goods, and any other value uses item_discount with a MultiTextView. One position can be
 * marked as selected; in NORMAL rows it changes the background, in discount rows the checked
 * state. A tap on any row only reports its position to the OnRvItemClickListener. The selection
 * moves only when someone calls setSelectPosition.
 */
package com.mirovio.app.nearyou.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.entity.GiftBean;
import com.mirovio.app.nearyou.widgets.MultiTextView;

import java.util.List;

public class GoodListAdapter extends RecyclerView.Adapter {
    public static final int NORMAL = 0;
    public static final int DISCOUNT = 1;
    private List<GiftBean> goodsBeanList;
    /**
     * Fixed for the adapter's whole life. The view-type int that RecyclerView passes to
     * onCreateViewHolder is ignored, so every row uses this layout.
     */
    private int viewType = NORMAL;
    private OnRvItemClickListener onRvItemClickListener;
    /**
     * -1 marks no selection, since no position matches it.
     */
    private int selectPosition = -1;

    public GoodListAdapter(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Replaces the reference and redraws every row. A null list is allowed and shows as empty.
     */
    public void setGoodsBeanList(List<GiftBean> goodsBeanList) {
        this.goodsBeanList = goodsBeanList;
        notifyDataSetChanged();
    }

    public void setOnRvItemClickListener(OnRvItemClickListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Needs a selection first. With selectPosition at -1, or at or beyond the list size, get
     * throws IndexOutOfBoundsException.
     */
    public GiftBean getGoodsByPosition() {
        return goodsBeanList.get(selectPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Any value other than NORMAL, not only DISCOUNT, picks the discount layout.
        if (viewType == NORMAL) {
            View rootView = inflater.inflate(R.layout.item_goods, viewGroup, false);
            holder = new GoodListHolder(rootView);
        } else {
            View root = inflater.inflate(R.layout.item_discount, viewGroup, false);
            holder = new DiscountHolder(root);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        GiftBean giftBean = goodsBeanList.get(position);
        // The amount field is what both layouts show as the goods name.
        String giftName = giftBean.getAmount();
        int price = giftBean.getGood_worth();
        if (viewType == NORMAL) {
            GoodListHolder holder = (GoodListHolder) viewHolder;
            holder.mTvGoodName.setText(giftName);
            // The int price gets a yuan sign in front: 30 shows as ¥30.
            holder.mTvGoodsPrice.setText("¥" + price);
            if (position == selectPosition) {
                holder.vgItemRoot.setBackgroundResource(R.drawable.shape_gradient_radius);
            } else {
                holder.vgItemRoot.setBackgroundResource(R.drawable.shape_bg_gray);
            }
        } else {
            DiscountHolder holder = (DiscountHolder) viewHolder;
            holder.multiTextView.setLabel(giftBean.getGood_name());
            holder.multiTextView.setName(giftName);
            holder.multiTextView.setPrice(price);
            if (position == selectPosition) {
                holder.multiTextView.setChecked(true);
            } else {
                holder.multiTextView.setChecked(false);
            }
        }
        // A new listener is made on each bind and captures that bind's position, so a tap reports
        // the index the row had when it was last bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRvItemClickListener != null) {
                    onRvItemClickListener.onRvItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return goodsBeanList == null ? 0 : goodsBeanList.size();
    }

    public interface OnRvItemClickListener {
        void onRvItemClick(int position);
    }

    class GoodListHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_goods_name)
        TextView mTvGoodName;
        @BindView(R.id.tv_goods_price)
        TextView mTvGoodsPrice;
        @BindView(R.id.vg_item_root)
        LinearLayout vgItemRoot;

        public GoodListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class DiscountHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.multi_text)
        MultiTextView multiTextView;

        public DiscountHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
