/*
 * Base class for wheel adapters that show each item as one centered, single-line TextView,
 * ellipsized at the end. getItem and getEmptyItem both reuse the given view when it is a TextView.
 * Each bind applies the current color, size and padding and then sets the text, so changes made
 * through the setters show on the next bind.
 */
package com.common.view.scollerpicker;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.util.ToolsUtil;

/**
 * @Description:以单行居中 TextView 显示各项文字的 WheelView 适配器基类，子类提供 getItemText 与 getItemsCount
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	private static final int DEFAULT_TEXT_COLOR = 0xFF333333;
	/** 默认字号，单位 sp */
	private static final int DEFAULT_TEXT_SIZE = 18;
	/** 每项上下的留白，单位 dp */
	private static final int ITEM_PADDING = 10;

	protected Context context;
	private int textColor = DEFAULT_TEXT_COLOR;
	private int textSize = DEFAULT_TEXT_SIZE;
	private final DataSetObservable dataSetObservable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * @param textSize 字号，单位 sp
	 */
	public void setTextSize(int textSize) {
		// Passed to TextView.setTextSize(float), whose unit is sp.
		this.textSize = textSize;
	}

	/**
	 * @return 第 index 项显示的文字
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = getTextView(convertView);
		view.setText(getItemText(index));
		return view;
	}

	/**
	 * 首项之前、末项之后的空白位置
	 */
	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = getTextView(convertView);
		view.setText("");
		return view;
	}

	private TextView getTextView(View convertView) {
		// A convertView of any other type is not reused; a new TextView is made instead.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		configureTextView(view);
		return view;
	}

	/**
	 * 设置项的样式，子类可重写以追加样式
	 */
	protected void configureTextView(TextView view) {
		// Example: 10 dp at density 2 gives 20 pixels above and below the text.
		int padding = ToolsUtil.dp2px(context.getResources(), ITEM_PADDING);
		view.setTextColor(textColor);
		view.setTextSize(textSize);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine();
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setPadding(0, padding, 0, padding);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers are kept in a DataSetObservable, which throws if the same observer is
		// registered twice or an unregistered one is removed.
		dataSetObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservable.unregisterObserver(observer);
	}
}
