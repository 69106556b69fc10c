package com.mirovio.app.nearyou.adapter;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages of the add-label banner: one ImageView per page, as the guide's pages are. The context is
 * not needed for that.
 */
public class ImageAdapter extends GuideAdapter {

    public ImageAdapter(Context context, List<ImageView> list) {
        super(list);
    }
}
