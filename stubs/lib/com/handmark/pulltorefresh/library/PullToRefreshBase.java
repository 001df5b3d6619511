package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library's base view: wraps a refreshable view and calls the
 * refresh listener when it is dragged down while at its top.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** The pull header; the subclass places it at the top of the refreshable view. */
	protected final TextView mHeader;
	private final T mRefreshableView;
	private final int mTouchSlop;
	private OnRefreshListener<T> mOnRefreshListener;
	private boolean mRefreshing;
	private boolean mPullStartedAtTop;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its first row at the top, so a pull may start. */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/** Starts a refresh as a pull does: the refresh listener is called. */
	public final void setRefreshing() {
		mRefreshing = true;
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

	/** Ends a refresh; harmless when none is running. */
	public final void onRefreshComplete() {
		mRefreshing = false;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				mHeader.setText(label);
			}
		};
	}

	/**
	 * Sees each touch before the refreshable view does: a release after a downward drag that began
	 * and ends at the top starts a refresh.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPullStartedAtTop = isReadyForPull();
			break;
		case MotionEvent.ACTION_UP:
			// Any release past the touch slop starts a refresh here, unlike the library, which
			// waits until the header has been pulled fully into view.
			if (mPullStartedAtTop && !mRefreshing && ev.getY() - mDownY > mTouchSlop && isReadyForPull()) {
				setRefreshing();
			}
			mPullStartedAtTop = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mPullStartedAtTop = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
