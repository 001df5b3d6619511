package com.slidingmenu.lib;

import android.content.Context;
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

	public SlidingMenu(Context context) {
		super(context);
	}

	/** Sets the content view, drawn on top. */
	public void setContent(View view) {
		addView(view);
	}

	/** Sets the menu view, under the content and hidden. */
	public void setMenu(View view) {
		view.setVisibility(View.INVISIBLE);
		addView(view, 0);
	}

	public boolean isMenuShowing() {
		return false;
	}

	// Nothing opens, drags or animates this menu, so closing it and the layout, drag and drawing
	// settings below take no effect.

	public void showContent() {
	}

	public void setBehindOffsetRes(int resID) {
	}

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
