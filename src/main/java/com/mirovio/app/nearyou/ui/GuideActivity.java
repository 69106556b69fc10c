/*
 * Runs the guide: three full-screen images in a ViewPager, one dot per page, and a separate
 * indicator dot that slides across them as pages scroll. init builds the pages and dots, then
 * waits for the first layout to measure the gap between dots into mDistance. The page listener
 * multiplies that gap by the scroll position to set the indicator's left margin. The start text
 * appears only on the last page and leads to login when no user is stored, otherwise to the main
 * screen.
 */
package com.mirovio.app.nearyou.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.adapter.GuideAdapter;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.iv_light_dots)
    ImageView mImgRedDots;
    @BindView(R.id.in_ll)
    LinearLayout mInLL;
    @BindView(R.id.tv_start)
    TextView tvStart;

    @Override
    public int layoutId() {
        // Sets the window to fullscreen as a side effect of supplying the layout id.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_guide;
    }

    /**
     * Pixel step between neighbouring dots; it stays 0 until the first layout pass, so the
     * indicator does not move before then.
     */
    private int mDistance;

    /**
     * The page count and the dot count both come from this array's length, so adding an image adds
     * a page and a dot.
     */
    int[] drawables = new int[]{R.drawable.gui_1, R.drawable.gui_2, R.drawable.gui_3};

    @OnClick(R.id.tv_start)
    void click() {

        if (DataCenter.getUser() == null) {
            startAct(LoginActivity.class);
        } else {
            startAct(MainActivity.class);
        }
        // Finishing keeps the guide out of the back stack, so pressing back on the next screen
        // does not return here.
        finish();
    }

    @Override
    public void loadParams() {

    }

    @Override
    public void findView() {


    }

    @Override
    public void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The margin tracks fractional scroll: with mDistance 60 px, position 1 and offset
                // 0.5 give 60 × 1.5 = 90 px, halfway between the second and third dots.
                float leftMargin = mDistance * (position + positionOffset);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgRedDots.getLayoutParams();

                params.leftMargin = (int) leftMargin;

                mImgRedDots.setLayoutParams(params);

                // With three images the start text shows only when position is 2; the check below
                // hides it again when scrolling back.
                if (position == drawables.length - 1) {
                    tvStart.setVisibility(View.VISIBLE);
                }

                if (position != drawables.length - 1 && tvStart.getVisibility() == View.VISIBLE) {
                    tvStart.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Snaps the indicator to the exact dot for the selected page; for example, page 2
                // with a 60 px step gives 120 px.
                float leftMargin = mDistance * position;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgRedDots.getLayoutParams();
                params.leftMargin = (int) leftMargin;
                mImgRedDots.setLayoutParams(params);

                if (position == drawables.length - 1) {
                    tvStart.setVisibility(View.VISIBLE);
                }

                if (position != drawables.length - 1 && tvStart.getVisibility() == View.VISIBLE) {
                    tvStart.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void init() {
        List<ImageView> guiList = new ArrayList<>();

        for (int i = 0; i < drawables.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(drawables[i]);
            guiList.add(imageView);
        }

        GuideAdapter guideAdapter = new GuideAdapter(guiList);

        mViewPager.setAdapter(guideAdapter);

        addDots();

        moveDots();

    }

    //小红点移动的距离

    private void moveDots() {
        // The listener is needed because dot positions are known only after layout, not when init
        // runs.
        mImgRedDots.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The distance is one dot's width plus the 40 px right margin set in addDots; it
                // needs at least two dots, which three images provide.
                mDistance = mInLL.getChildAt(1).getLeft() - mInLL.getChildAt(0).getLeft();
                // Removing the listener makes the measurement run only once, on the first layout.
                mImgRedDots.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });
    }

    private void addDots() {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Each dot gets a 40 px gap on its right, and the same params object is used for all of
        // them.
        layoutParams.setMargins(0, 0, 40, 0);

        for (int i = 0; i < drawables.length; i++) {
            ImageView dotImg = new ImageView(context);
            dotImg.setImageResource(R.mipmap.light_dot);
            mInLL.addView(dotImg, layoutParams);
        }
    }

    @Override
    public void refreshData() {

    }
}
