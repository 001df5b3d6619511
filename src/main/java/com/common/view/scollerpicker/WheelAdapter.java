/*
 * Text wheel data source: item count, a string per index and the longest length.
 */
package com.common.view.scollerpicker;

public interface WheelAdapter {
	public int getItemsCount();

    int getMaximumLength();

    String getItem(int index);
}
