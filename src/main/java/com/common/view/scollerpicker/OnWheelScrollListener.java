/*
 * Callback pair marking when a wheel's scrolling starts and when it finishes.
 */
package com.common.view.scollerpicker;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
