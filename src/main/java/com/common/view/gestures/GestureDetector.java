/*
 * Touch-event consumer that reports gestures to a settable listener and flags active scaling.
 */
package com.common.view.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
