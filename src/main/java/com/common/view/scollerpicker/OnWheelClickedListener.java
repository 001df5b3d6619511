/*
 * Callback telling listeners which item index was clicked on a wheel.
 */
package com.common.view.scollerpicker;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
