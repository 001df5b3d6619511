package com.common.view;

import android.widget.BaseAdapter;

/**
 * @Description:HorizontalListView 的适配器基类。用它绑定时，HorizontalListView 会缓存建过的项视图
 */
public abstract class HorizontalListViewAdapter extends BaseAdapter {
}
