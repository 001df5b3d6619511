/*
 * Callback telling listeners a wheel's value moved from oldValue to newValue.
 */
package com.common.view.scollerpicker;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
