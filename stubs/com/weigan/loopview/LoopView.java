// Stand-in for the weigan LoopView library's LoopView: a wheel picker. It draws the items around a
// centre row, scrolls and flings by touch, snaps to the nearest item and reports that item's index.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker that draws its rows flat, each one faded by its distance from the centre row, and
 * reports the picked index after each snap. The weigan library's LoopView instead draws its rows
 * on a curved wheel with perspective.
 */
public class LoopView extends View {
	private static final int VISIBLE_ITEMS = 7;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final OverScroller scroller;
	private final GestureDetector detector;
	private List<String> items = new ArrayList<>();
	private OnItemSelectedListener listener;
	private boolean loop = true;
	private int itemHeight;
	/** Pixels scrolled: item i sits on the centre row when offset == i * itemHeight. */
	private int offset;

	public LoopView(Context context) {
		this(context, null);
	}

	public LoopView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		scroller = new OverScroller(context);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xffd5d5d5);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				// keep a scrolling parent (such as a bottom sheet) from taking the drag
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				offset = clamp(offset + Math.round(dy));
				invalidate();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				scroller.fling(0, offset, 0, Math.round(-vy), 0, 0, minOffset(), maxOffset());
				animateScroll();
				return true;
			}
		});
		setTextSize(16);
	}

	public void setItems(List<String> items) {
		this.items = items == null ? new ArrayList<String>() : items;
		offset = clamp(offset);
		invalidate();
	}

	public void setInitPosition(int position) {
		scroller.forceFinished(true);
		offset = clamp(position * itemHeight);
		invalidate();
	}

	public void setNotLoop() {
		loop = false;
		offset = clamp(offset);
		invalidate();
	}

	/** Text size in sp; rows are twice as high as the text, and the wheel keeps its current item. */
	public void setTextSize(float size) {
		int index = itemHeight == 0 ? 0 : Math.round(offset / (float) itemHeight);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
		itemHeight = Math.round(textPaint.getTextSize() * 2);
		offset = index * itemHeight;
		requestLayout();
		invalidate();
	}

	public void setListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	private int minOffset() {
		return loop ? Integer.MIN_VALUE / 2 : 0;
	}

	private int maxOffset() {
		return loop ? Integer.MAX_VALUE / 2 : Math.max(0, items.size() - 1) * itemHeight;
	}

	private int clamp(int value) {
		return Math.max(minOffset(), Math.min(maxOffset(), value));
	}

	/** Index in items of the item nearest the centre row. */
	private int currentIndex() {
		int n = items.size();
		int i = Math.round(offset / (float) itemHeight);
		return loop ? ((i % n) + n) % n : Math.max(0, Math.min(n - 1, i));
	}

	/** Snaps to the nearest item, and once there reports it. */
	private void settle() {
		if (items.isEmpty()) {
			return;
		}
		int target = clamp(Math.round(offset / (float) itemHeight) * itemHeight);
		if (target != offset) {
			scroller.startScroll(0, offset, 0, target - offset, 200);
			animateScroll();
		} else if (listener != null) {
			listener.onItemSelected(currentIndex());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = detector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !handled && scroller.isFinished()) {
			settle();
		}
		return true;
	}

	/** Moves the wheel one animation frame along the scroller's path; at its end, settles. */
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				offset = scroller.getCurrY();
				invalidate();
				if (scroller.isFinished()) {
					settle();
				} else {
					postOnAnimation(this);
				}
			}
		}
	};

	private void animateScroll() {
		removeCallbacks(scrollStep);
		postOnAnimation(scrollStep);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float half = itemHeight / 2f;
		canvas.drawLine(0, centreY - half, getWidth(), centreY - half, linePaint);
		canvas.drawLine(0, centreY + half, getWidth(), centreY + half, linePaint);
		int n = items.size();
		if (n == 0) {
			return;
		}
		float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
		int first = (int) Math.floor(offset / (float) itemHeight) - VISIBLE_ITEMS / 2 - 1;
		for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
			if (!loop && (i < 0 || i >= n)) {
				continue;
			}
			float y = centreY + i * itemHeight - offset;
			float rows = Math.abs(y - centreY) / itemHeight;
			textPaint.setColor(rows < 0.5f ? 0xff313131 : 0xffafafaf);
			textPaint.setAlpha(Math.round(255 * Math.max(0.15f, 1 - rows / (VISIBLE_ITEMS / 2 + 1))));
			canvas.drawText(items.get(((i % n) + n) % n), getWidth() / 2f, y + baseline, textPaint);
		}
	}
}
