/*
 * Reports taps on the left and right compound drawables of an EditText to optional listeners. When
 * a finger lifts, it compares the touch x coordinate with the drawable widths and paddings and
 * calls the matching listener. It then passes the event on to EditText, so normal text handling
 * still runs.
 */
package com.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class CustomEditText extends EditText {
    /**
     * 上下左右Drawable图片的下标
     */
    final int DRAWABLE_LEFT = 0;
    final int DRAWABLE_TOP = 1;
    final int DRAWABLE_RIGHT = 2;
    final int DRAWABLE_BOTTOM = 3;
    // 监听器接口
    private DrawableRightListener mRightListener;
    private DrawableLeftListener mLeftListener;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 导出接口 ，设置Drawable点击监听器
    public void setDrawableLeftListener(DrawableLeftListener listener) {
        this.mLeftListener = listener;
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.mRightListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_UP is checked, so a listener fires once per tap, and a drag that ends over a
        // drawable also counts.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // 判断右边Drawable是否被点击
                if (mRightListener != null) {
                    // Drawable数组，左上右下（0,1,2,3）
                    Drawable drawableRight = getCompoundDrawables()[DRAWABLE_RIGHT];
                    // Drawable为null时不响应用户操作
                    if (drawableRight != null
                            && event.getX() + getPaddingRight() >= getWidth() - drawableRight.getBounds().width()) {
                        // The x coordinate plus the right padding must reach the width minus the
                        // drawable width. With a 300px field, 20px right padding and a 40px icon,
                        // a lift at x=240 gives 260 >= 260 and counts.
                        mRightListener.onDrawableRightClick(this);
                    }
                }

                // 判断左边Drawable是否被点击
                if (mLeftListener != null) {
                    // Drawable数组，左上右下（0,1,2,3）
                    Drawable drawableLeft = getCompoundDrawables()[DRAWABLE_LEFT];
                    // Drawable为null时不响应用户操作
                    if (drawableLeft != null
                            && event.getX() <= getPaddingLeft() + drawableLeft.getBounds().width()) {
                        // The left area runs from 0 to the left padding plus the drawable width;
                        // with 10px padding and a 40px icon, x up to 50 counts. In a narrow field
                        // both listeners can fire on one tap.
                        mLeftListener.onDrawableLeftClick(this);
                    }
                }
                break;
        }
        // Always passed on, even after a drawable hit, so listeners cannot stop EditText's own
        // handling.
        return super.onTouchEvent(event);
    }

    /**
     * 右边Drawable被点击响应事件的监听器
     */
    public interface DrawableRightListener {
        void onDrawableRightClick(View view);
    }

    /**
     * 左边Drawable被点击响应事件的监听器
     */
    public interface DrawableLeftListener {
        void onDrawableLeftClick(View view);
    }

}
