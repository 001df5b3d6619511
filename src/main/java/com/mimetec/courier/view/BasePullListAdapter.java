/*
 * Adapter base whose setData and addData pullListViewCallBack uses for the first and later pages.
 */
package com.mimetec.courier.view;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BasePullListAdapter extends BaseAdapter {

	public abstract void setData(List list);

	public abstract void addData(List list);

}
