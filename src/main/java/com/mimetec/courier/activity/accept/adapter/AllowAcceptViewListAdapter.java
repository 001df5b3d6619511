/*
 * List adapter over SnapUpInfo orders that can be grabbed, binding each row through an
 * AllowAcceptViewListItem that receives the click listener passed in. setData, addData and
 * removeData change only the backing list; the caller has to notify the list view afterwards.
 */
package com.mimetec.courier.activity.accept.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.mimetec.courier.activity.accept.bean.SnapUpInfo;
import com.mimetec.courier.activity.accept.view.AllowAcceptViewListItem;
import com.mimetec.courier.view.BasePullListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：ListView 适配器 可抢单（普通订单和红包订单）
 * 
 */
public class AllowAcceptViewListAdapter extends BasePullListAdapter {
	private List<SnapUpInfo> list;
	private Context context;
	private OnClickListener clickListener;

	public AllowAcceptViewListAdapter(Context context,
			List<SnapUpInfo> list, OnClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
		setData(list);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setData(@SuppressWarnings("rawtypes") List l) {
		// The list is kept by reference, not copied, so later addData and removeData also change
		// the caller's list; null becomes a new empty list.
		this.list = l;
		if (this.list == null) {
			this.list = new ArrayList<SnapUpInfo>();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void addData(@SuppressWarnings("rawtypes") List l) {
		if (l != null) {
			this.list.addAll(l);
		}
	}

	public void removeData(int position) {
		if (position >= 0) {
			try {
				// An index past the end ends in a caught, printed exception and leaves the list
				// unchanged.
				list.remove(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public SnapUpInfo getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The row picks the common or red packet layout by SnapUpInfo.Type and tags its accept button
	 * with the position, which AllowAcceptView.onClick reads.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AllowAcceptViewListItem item;
		if (convertView == null) {
			item = new AllowAcceptViewListItem(context, clickListener);
		} else {
			// Recycled rows come from this method, so the cast holds, and refleshUI rebinds the
			// old row to the new position.
			item = (AllowAcceptViewListItem) convertView;
		}
		item.refleshUI(getItem(position), position);
		return item;
	}

}
