/*
 * Shows a row of tabs from a BaseAdapter that scrolls sideways. Each adapter view is added to the
 * inflated layoutTypes LinearLayout, with its position as its view id and this class as its click
 * listener. A click reads the id back and calls setCurrentItem, which records previousPosition,
 * notifies the OnItemClickListener and posts a smooth scroll that centres the tab. The
 * HorizontalListViewAdapter overload also keeps every view it creates in views, so the notify
 * methods can reuse them when the adapter grows again.
 */
package com.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.common.R;

import java.util.ArrayList;

// 自定义HorizontalListView(横向listview)

public class HorizontalListView extends HorizontalScrollView implements
		View.OnClickListener {
	private OnItemClickListener mOnItemClickListener;
	public LinearLayout layoutTypes;
	/**
	 * Index of the selected tab; both setAdapter overloads reset it to 0.
	 */
	public int previousPosition = 0;

	private Scroller mScroller;
	private BaseAdapter mBaseAdapter;
	public Runnable mTabSelector;
	public int adapterSize;
	public int viewChildCount;
	// 加入集合
	private ArrayList<View> views = new ArrayList<View>();
	/**
	 * Size of the views cache, re-read at the start of each notify pass.
	 */
	public int viewsAllSize;

	public HorizontalListView(Context context) {
		this(context, null);

	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.horizontal_list_view,
				this, true);
		layoutTypes = (LinearLayout) findViewById(R.id.layoutTypes);
		setHorizontalScrollBarEnabled(false);
		mScroller = new Scroller(context);
	}

	/***************************** 对外开放的 自定义的方法 *************************************/

	/**
	 * 绑定适配器
	 */
	public void setAdapter(BaseAdapter mBaseAdapter) {
		this.mBaseAdapter = mBaseAdapter;
		previousPosition = 0;
		scrollTo(0, 0);
		adapterSize = mBaseAdapter.getCount();
		layoutTypes.removeAllViews();
		for (int i = 0; i < adapterSize; i++) {
			// Views are built with no convertView and no parent; this overload leaves the views
			// cache as it was.
			View view = mBaseAdapter.getView(i, null, null);
			// The id is the position that onClick reads back, so it must match the child index;
			// the notify methods reassign it for that reason.
			view.setId(i);
			view.setOnClickListener(this);
			/** add the view into the linearlayout */
			layoutTypes.addView(view, i);

		}
	}

	/**
	 * Like the BaseAdapter overload, this one clears old children, and also the views cache, which
	 * it then fills with the new tabs.
	 */
	public void setAdapter(HorizontalListViewAdapter mBaseAdapter) {
		this.mBaseAdapter = mBaseAdapter;
		previousPosition = 0;
		scrollTo(0, 0);
		adapterSize = mBaseAdapter.getCount();
		layoutTypes.removeAllViews();
		// Clearing first keeps views aligned index by index with the children, which views.get(i)
		// in the notify methods relies on.
		views.clear();
		viewsAllSize = views.size();
		viewChildCount = layoutTypes.getChildCount();
		for (int i = 0; i < adapterSize; i++) {
			View view = mBaseAdapter.getView(i, null, null);
			view.setId(i);
			view.setOnClickListener(this);
			/** add the view into the linearlayout */
			layoutTypes.addView(view, i);
			views.add(view);
		}
	}

	/**
	 * 更新数据
	 */
	public void notifyDataSetChanged() {
		adapterSize = mBaseAdapter.getCount();
		View view;
		viewsAllSize = views.size();
		viewChildCount = layoutTypes.getChildCount();
		// A current child is rebound in place, a cached view is rebound and re-added, and
		// otherwise a new view is built and cached. With 3 children, 5 cached views and a count of
		// 6, positions 0-2 rebind, 3-4 re-add, and 5 builds.
		for (int i = 0; i < adapterSize; i++) {
			if (i < viewChildCount) {
				view = layoutTypes.getChildAt(i);
				view.setId(i);
				// 更新适配器UI
				mBaseAdapter.getView(i, layoutTypes.getChildAt(i), null);
			} else {
				if (i < viewsAllSize) {
					view = views.get(i);
					view.setId(i);
					// A reused view keeps the click listener it got when it was built, so none is
					// set here.
					mBaseAdapter.getView(i, view, null);
					layoutTypes.addView(view, i);
				} else {

					view = mBaseAdapter.getView(i, null, null);
					view.setId(i);
					view.setOnClickListener(this);
					layoutTypes.addView(view, i);
					views.add(view);
				}
			}
		}
		// Extra children are removed from the end backwards so lower indices stay valid; with 5
		// children and a count of 3, index 4 then 3 go. Removed views that were cached stay in
		// views.
		if (viewChildCount > adapterSize) {

			for (int i = viewChildCount - 1; i > adapterSize - 1; i--) {
				layoutTypes.removeViewAt(i);
			}
		} else {
			// When the list did not shrink, the last tab is selected, which notifies the listener
			// and scrolls to it. An empty adapter passes -1, which setCurrentItem ignores.
			setCurrentItem(adapterSize - 1);
		}
	}

	/**
	 * 不切换焦点更新数据
	 */
	public void notifyDataSetChangedOnly() {
		// Same pass as notifyDataSetChanged, but no tab is selected afterwards, so selection and
		// scroll position stay put.
		adapterSize = mBaseAdapter.getCount();
		viewsAllSize = views.size();
		viewChildCount=layoutTypes.getChildCount();
		for (int i = 0; i < adapterSize; i++) {
			if (i < viewChildCount) {
				View view = layoutTypes.getChildAt(i);
				view.setId(i);
				// 更新适配器UI
				mBaseAdapter.getView(i, layoutTypes.getChildAt(i), null);
			} else {
				if (i < viewsAllSize) {
					View view = views.get(i);
					view.setId(i);
					mBaseAdapter.getView(i, view, null);
					layoutTypes.addView(view, i);
				} else {

					View view = mBaseAdapter.getView(i, null, null);
					view.setId(i);
					view.setOnClickListener(this);
					layoutTypes.addView(view, i);
					views.add(view);
				}
			}
		}
		if (viewChildCount > adapterSize) {

			for (int i = viewChildCount - 1; i > adapterSize - 1; i--) {
				layoutTypes.removeViewAt(i);
			}
		}
	}

	/**
	 * 选择某个条Tab 自动对准到中间， 并且移动tab到控件的中间
	 */

	public void setCurrentItem(int newPosition) {
		// Skips a position equal to adapterSize, and a negative one, as with an empty adapter.
		if (newPosition >= 0 && newPosition != adapterSize) {
			// The listener is notified even when the position is already selected, so tapping the
			// current tab fires it again.
			if (newPosition != previousPosition) {
				previousPosition = newPosition;
			}
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(
						layoutTypes.getChildAt(previousPosition), newPosition);
			}
			animateToTab(layoutTypes.getChildAt(previousPosition),
					previousPosition);
		}
	}

	/**
	 * 移动tab到控件的中间
	 */
	public void animateToTab(final View tabView, int position) {
		mTabSelector = new Runnable() {
			public void run() {
				try {
					// The tab's left edge minus half the spare width; a 100px tab at left 500 in a
					// 400px view gives 500 - 150 = 350.
					final int scrollPos = tabView.getLeft()
							- (getWidth() - tabView.getWidth()) / 2;
					smoothScrollTo(scrollPos, 0);
					mTabSelector = null;
				} catch (Exception e) {
				}
			}
		};
		// The scroll runs later from the UI thread's message queue rather than inside the click or
		// notify call.
		post(mTabSelector);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();

		// Moves to the scroller's next position and asks for another redraw while the scroller is
		// still running.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	public BaseAdapter getAdapter() {
		return this.mBaseAdapter;
	}

	public int getCount() {
		// Requires an adapter to have been set.
		return this.mBaseAdapter.getCount();
	}

	@Override
	public void onClick(View view) {
		// The id set in setAdapter or a notify pass is the tab's position.
		int newPosition = view.getId();
		setCurrentItem(newPosition);
	}

	public static class DataHolder {
		public TextView tvTitle;
		public View lineBottom;
		public ImageView ivLine;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	public interface OnScrollToItemClickListener {
		public void onScrollToItemClick(int position);
	}

	public void setOnItemClickListener(
			OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}
}
