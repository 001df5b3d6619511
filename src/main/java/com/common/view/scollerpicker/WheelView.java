package com.common.view.scollerpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * @Description:竖向滚轮选择器。显示当前项及其上下各两项，当前项在中间一行（上下有分隔线）；上下拖动或快速滑动可滚动，松手后对齐到最近的一项。
 *              各项视图由 WheelViewAdapter 提供，不加入视图树，只在 onDraw 中绘制。
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int LINE_COLOR = 0xFFCCCCCC;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int itemHeight;
	/** How far the items are drawn below their resting place; kept within half an item by doScroll. */
	private int scrollingOffset;
	/** One view per drawn row: the visible rows plus one above and one below for partial rows. */
	private final View[] itemViews = new View[VISIBLE_ITEMS + 2];

	private final Scroller scroller;
	private int lastScrollerY;
	private VelocityTracker velocityTracker;
	private float lastTouchY;
	private final Paint linePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		linePaint.setColor(LINE_COLOR);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		requestLayout();
		invalidate();
	}

	/**
	 * 选中第 index 项，不带动画
	 */
	public void setCurrentItem(int index) {
		currentItem = index;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/**
	 * Binds the view of the given row to item index (an empty item out of range) and measures it.
	 */
	private View getItemView(int row, int index, int widthSpec) {
		View view = index >= 0 && index < getItemsCount() ? viewAdapter.getItem(index, itemViews[row], null)
				: viewAdapter.getEmptyItem(itemViews[row], null);
		// The returned view is kept for this row and handed back as convertView next time.
		itemViews[row] = view;
		// A TextView that has been measured needs layout params when its text is set again.
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		return view;
	}

	/**
	 * All rows take the height of the current item's view.
	 */
	private int getItemHeight() {
		if (itemHeight == 0 && viewAdapter != null) {
			// Measured once with row 0's view and then cached; the width is unspecified since this
			// can run before layout.
			itemHeight = getItemView(0, currentItem, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)).getMeasuredHeight();
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Five rows, e.g. 40 px items with 8 px padding top and bottom give 216.
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getItemHeight();
		if (h == 0) {
			return;
		}
		// With 5 visible items half is 2, and rows 0 to 6 show items current-3 to current+3.
		int half = VISIBLE_ITEMS / 2;
		int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		// Row 0 sits one item above the top edge, so that row half + 1 (the current item) is in the middle.
		int top = getPaddingTop() - h + scrollingOffset;
		for (int row = 0; row < itemViews.length; row++) {
			View view = getItemView(row, currentItem - half - 1 + row, widthSpec);
			canvas.save();
			canvas.translate(getPaddingLeft(), top + row * h);
			view.draw(canvas);
			canvas.restore();
		}
		// The divider lines bound the middle row, which the current item fills when
		// scrollingOffset is 0.
		int centerTop = getPaddingTop() + half * h;
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
	}

	/**
	 * Moves the items by delta pixels (down when positive). Whenever an item gets nearer the middle
	 * than the current one it becomes current; the first and last items stop at the middle.
	 */
	private void doScroll(int delta) {
		int h = getItemHeight();
		int count = getItemsCount();
		if (h == 0 || count == 0) {
			return;
		}
		scrollingOffset += delta;
		// Example with h 40: an offset of 25 rounds to 1 item, so the previous item becomes
		// current and the offset becomes -15.
		int item = currentItem - Math.round((float) scrollingOffset / h);
		// Clamped so scrolling past either end cannot select a missing item.
		item = Math.max(0, Math.min(item, count - 1));
		scrollingOffset -= (currentItem - item) * h;
		currentItem = item;
		// Pulling beyond the first or last item is cancelled and stops any fling, so the ends
		// never overscroll.
		if (item == 0 && scrollingOffset > 0 || item == count - 1 && scrollingOffset < 0) {
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	/**
	 * Scrolls back so that the current item rests exactly in the middle.
	 */
	private void snap() {
		if (scrollingOffset != 0) {
			// The scroller counts from 0, and computeScroll feeds doScroll only the change since
			// lastScrollerY.
			lastScrollerY = 0;
			scroller.startScroll(0, 0, 0, -scrollingOffset);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollerY);
			lastScrollerY = y;
			if (scroller.isFinished()) {
				// A finished fling usually stops between items, so a snap follows it.
				snap();
			}
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastTouchY = event.getY();
			if (getParent() != null) {
				// Stops a scrolling parent from taking the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = (int) (event.getY() - lastTouchY);
			if (dy != 0) {
				// Advancing by the whole pixels used keeps the fractional remainder for the next
				// move.
				lastTouchY += dy;
				doScroll(dy);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// Only a real lift flings; a cancelled gesture just snaps.
			if (event.getAction() == MotionEvent.ACTION_UP
					&& Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
				lastScrollerY = 0;
				// The range is unbounded; doScroll stops the fling at the first or last item.
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				invalidate();
			} else {
				snap();
			}
			break;
		}
		return true;
	}
}
