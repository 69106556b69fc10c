/*
 * Shows shared-user rows. Each item is cast to ShareBean.UserDatasBean. Its avatar is loaded
 * circle-cropped, with the default head shown while it loads, and its name and gold number,
 * followed by the diamond string, fill the two texts. No click listener is set, so taps on these
 * rows never reach the adapter's callbacks.
 */
package com.mirovio.app.nearyou.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.entity.ShareBean;
import com.mirovio.app.nearyou.util.GlideApp;

public class ShareAdapter extends GBaseRecylerAdapter{

    public ShareAdapter(Context context) {
        super(context);
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.item_share;
    }

    @Override
    protected void setViewDataAndListener(GBaseViewHolder viewHolder, int position, Object t) {
        // A list holding any other item type throws ClassCastException here.
        ShareBean.UserDatasBean user = (ShareBean.UserDatasBean) t;
        ImageView imgHead = (ImageView) f(viewHolder, R.id.img_head, ImageView.class);
        TextView tvUserName = (TextView) f(viewHolder, R.id.tv_user_name, TextView.class);
        TextView diamond = (TextView) f(viewHolder, R.id.tv_diamond, TextView.class);
        GlideApp.with(context)
                .load(user.getAvatar_url())
                .circleCrop()
                .placeholder(R.mipmap.ic_head_default)
                .into(imgHead);
        tvUserName.setText(user.getNick_name());
        diamond.setText(user.getGold_number()+getString(R.string.diamond));
    }

}
