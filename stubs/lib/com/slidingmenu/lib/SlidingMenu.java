package com.slidingmenu.lib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the sliding-menu library: a frame holding the menu (behind) view, hidden, under the
 * content (above) view. The app never opens the menu, so nothing here shows it.
 */
public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	/** Draws a side while the menu slides; the app's transformers leave the canvas as it is. */
	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private View mAbove;
	private View mBehind;
	private int mBehindOffset;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** Sets the content view, drawn on top. */
	public void setContent(View view) {
		if (mAbove != null) {
			removeView(mAbove);
		}
		mAbove = view;
		addView(view);
	}

	/** Sets the menu view, under the content and hidden until the menu shows. */
	public void setMenu(View view) {
		if (mBehind != null) {
			removeView(mBehind);
		}
		mBehind = view;
		view.setVisibility(View.INVISIBLE);
		addView(view, 0);
		applyBehindOffset();
	}

	public boolean isMenuShowing() {
		return mBehind != null && mBehind.getVisibility() == View.VISIBLE;
	}

	/** Closes the menu, leaving only the content visible. */
	public void showContent() {
		if (mBehind != null) {
			mBehind.setVisibility(View.INVISIBLE);
		}
	}

	/** The width of content left visible beside an open menu, from a dimension resource. */
	public void setBehindOffsetRes(int resID) {
		try {
			mBehindOffset = getResources().getDimensionPixelSize(resID);
		} catch (Resources.NotFoundException e) {
			mBehindOffset = 0;
		}
		applyBehindOffset();
	}

	private void applyBehindOffset() {
		if (mBehind != null) {
			((LayoutParams) mBehind.getLayoutParams()).rightMargin = mBehindOffset;
			mBehind.requestLayout();
		}
	}

	// Nothing drags or animates this menu, so the drag and drawing settings below take no effect.

	public void setSlidingEnabled(boolean enabled) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setFadeEnabled(boolean enabled) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
	}

	public void setAboveCanvasTransformer(CanvasTransformer transformer) {
	}
}
