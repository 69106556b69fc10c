/*
 * Binds each FriendBean into an item_friend row. The nickname goes into the name text, and the
 * avatar URL is loaded by Glide, circle-cropped, into the head image. The whole row is passed to
 * the base class's shared click listener, so a tap reaches the adapter's OnItemChildClickListener
 * with this friend and its position.
 */
package com.mirovio.app.nearyou.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.entity.FriendBean;
import com.mirovio.app.nearyou.util.GlideApp;

public class FriendAdapter extends GBaseRecylerAdapter<FriendBean> {

    public FriendAdapter(Context context) {
        super(context);
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.item_friend;
    }

    @Override
    protected void setViewDataAndListener(GBaseViewHolder viewHolder, int position, FriendBean t) {
        ImageView imgFriendHead = f(viewHolder, R.id.img_friend_head, ImageView.class);
        TextView tvFriendName = f(viewHolder, R.id.tv_friend_name, TextView.class);
        FriendBean friendBean = t;
        String name = friendBean.getNick_name();
        friendBean.getUser_id();
        String avatar_url = friendBean.getAvatar_url();
        tvFriendName.setText(name);
        GlideApp.with(context)
                .load(avatar_url)
                .circleCrop()
                .into(imgFriendHead);
        // Tags the row root with this position, so the shared click listener can read it back and
        // fetch the friend from the list.
        setClickListener(position, viewHolder.itemView);
    }
}
