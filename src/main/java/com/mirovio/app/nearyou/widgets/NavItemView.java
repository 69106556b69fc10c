/*
 * Navigation row view that inflates its layout into itself and binds four child views through
 * ButterKnife. It sets the title, an optional leading picture and a trailing arrow icon from the
 * NavItemView styleable attributes. Public setters then change the direction text, its background
 * and size, and its colour, and expose the picture view.
 */
package com.mirovio.app.nearyou.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovio.app.nearyou.R;

public class NavItemView extends FrameLayout {
    @BindView(R.id.tv_nav_title)
    TextView mNavTitle;
    @BindView(R.id.img_nav_next)
    ImageView mNavImgNext;
    @BindView(R.id.tv_nav_dir)
    TextView mTvNavDir;
    @BindView(R.id.img_nav_pic)
    ImageView mImgNavPic;

    public NavItemView(@NonNull Context context) {
        this(context, null);
    }

    public NavItemView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so attributes are read and the layout inflated exactly
     * once.
     */
    public NavItemView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, AttributeSet attrs) {
        // Attributes are read by index in the styleable's order: title, arrow icon, picture, and
        // whether to show the arrow.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavItemView);
        String title = typedArray.getString(0);
        // Defaults: the arrow icon is ic_next_page, the picture is -1 (none), and the arrow is
        // shown.
        int navImgSrc = typedArray.getResourceId(1, R.mipmap.ic_next_page);
        int defaultPic = typedArray.getResourceId(2, -1);
        boolean isShowNextBtn = typedArray.getBoolean(3, true);

        // Recycled before inflating because every value has already been copied out.
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.view_nav_item, this, true);
        // Binding must follow inflation; the required lookups fail if the views are not yet in the
        // hierarchy.
        ButterKnife.bind(this);

        mNavTitle.setText(title);

        // -1 means no picture attribute, and the picture view is removed from the layout.
        if (defaultPic != -1) {
            mImgNavPic.setImageResource(defaultPic);
            mImgNavPic.setVisibility(VISIBLE);
        } else {
            mImgNavPic.setVisibility(GONE);
        }

        if (isShowNextBtn) {
            mNavImgNext.setImageResource(navImgSrc);
        } else {
            // INVISIBLE keeps the arrow's space, so the row's layout does not shift.
            mNavImgNext.setVisibility(INVISIBLE);
        }
    }

    public void setmTvNavDir(String navDir) {
        mTvNavDir.setText(navDir);
    }

    public void setnavDirresource(int resource) {
        // The cast requires the direction text's parent to be a RelativeLayout. Both sides are set
        // to the same dimension on the existing params object.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mTvNavDir.getLayoutParams();
        p.height = (int) getResources().getDimension(R.dimen.dp_view_margin_xxxlarge);
        p.width = (int) getResources().getDimension(R.dimen.dp_view_margin_xxxlarge);
        mTvNavDir.setBackgroundResource(resource);
    }

    public void setTvNavDirTextColor(int color) {
        // Takes a colour resource id, not a colour value.
        mTvNavDir.setTextColor(getResources().getColor(color));
    }

    /**
     * Returns the leading picture view, not the arrow.
     */
    public ImageView getNavImg() {
        return mImgNavPic;
    }
}
