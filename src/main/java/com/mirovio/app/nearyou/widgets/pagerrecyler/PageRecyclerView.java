package com.mirovio.app.nearyou.widgets.pagerrecyler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView that shows its items in pages of rows x cols cells, filled row by row, and
 * scrolls horizontally one page at a time. Each page is the view's width; pageMargin is left free
 * at both sides of a page. Settling on another page calls CallBackSelect.onPageChanged.
 */
public class PageRecyclerView extends RecyclerView {

    public interface CallBackSelect {
        void onPageChanged(int page);
    }

    private int rows = 1;
    private int cols = 1;
    private int pageMargin = 0;
    private int currentPage = 0;
    private CallBackSelect iCallBack;
    private final PageLayoutManager layoutManager = new PageLayoutManager();

    public PageRecyclerView(Context context) {
        this(context, null);
    }

    public PageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(layoutManager);
    }

    public void setPageSize(int rows, int cols) {
        this.rows = Math.max(1, rows);
        this.cols = Math.max(1, cols);
        requestLayout();
    }

    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        requestLayout();
    }

    public void setiCallBack(CallBackSelect iCallBack) {
        this.iCallBack = iCallBack;
    }

    private int pageCount() {
        int perPage = rows * cols;
        return (layoutManager.getItemCount() + perPage - 1) / perPage;
    }

    /**
     * A fling moves to the next page in its direction: the one after the first page in view,
     * or the one before the last page in view.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        int width = getWidth();
        if (width == 0 || velocityX == 0) {
            return false;
        }
        int offset = layoutManager.offset;
        int target = velocityX > 0 ? offset / width + 1 : (offset + width - 1) / width - 1;
        target = Math.max(0, Math.min(target, pageCount() - 1));
        int dx = target * width - offset;
        if (dx == 0) {
            return false;
        }
        smoothScrollBy(dx, 0);
        return true;
    }

    /**
     * When scrolling stops off a page boundary it settles on the nearest page; on a boundary it
     * reports a page change.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        int width = getWidth();
        if (state != SCROLL_STATE_IDLE || width == 0) {
            return;
        }
        int offset = layoutManager.offset;
        int page = (offset + width / 2) / width;
        if (page * width != offset) {
            smoothScrollBy(page * width - offset, 0);
        } else if (page != currentPage) {
            currentPage = page;
            if (iCallBack != null) {
                iCallBack.onPageChanged(page);
            }
        }
    }

    /**
     * Lays out every item (a gift panel holds a few pages) at its cell, shifted by the scroll
     * offset.
     */
    private class PageLayoutManager extends LayoutManager {
        int offset = 0;

        @Override
        public LayoutParams generateDefaultLayoutParams() {
            return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public boolean canScrollHorizontally() {
            return true;
        }

        private int maxOffset() {
            return Math.max(0, (pageCount() - 1) * getWidth());
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            detachAndScrapAttachedViews(recycler);
            int count = getItemCount();
            if (count == 0 || getWidth() == 0) {
                offset = 0;
                return;
            }
            offset = Math.min(offset, maxOffset());
            int cellW = (getWidth() - 2 * pageMargin) / cols;
            int cellH = getHeight() / rows;
            int perPage = rows * cols;
            for (int i = 0; i < count; i++) {
                int page = i / perPage;
                int row = i % perPage / cols;
                int col = i % cols;
                View child = recycler.getViewForPosition(i);
                addView(child);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int w = cellW - lp.leftMargin - lp.rightMargin;
                int h = cellH - lp.topMargin - lp.bottomMargin;
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY));
                int left = page * getWidth() + pageMargin + col * cellW + lp.leftMargin - offset;
                int top = row * cellH + lp.topMargin;
                layoutDecorated(child, left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }

        @Override
        public int scrollHorizontallyBy(int dx, Recycler recycler, State state) {
            int newOffset = Math.max(0, Math.min(offset + dx, maxOffset()));
            int consumed = newOffset - offset;
            offset = newOffset;
            offsetChildrenHorizontal(-consumed);
            return consumed;
        }
    }
}
