/*
 * Wheel adapter over an array; the array itself must not be null, since its length is read
 * directly.
 */
package com.common.view.scollerpicker;

import android.content.Context;

/**
 * @Description:数组数据的 WheelView 适配器，各项显示 toString() 的文字
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.length) {
			T item = items[index];
			// CharSequence items keep their styling; anything else goes through String.valueOf, so
			// a null element shows as "null".
			return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
