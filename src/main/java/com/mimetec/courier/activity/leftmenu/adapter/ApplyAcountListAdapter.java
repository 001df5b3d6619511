/*
 * Backs the withdrawal-account list. Each row is an ApplyAcountViewItem that is refreshed with one
 * AccountInfo and the Handler given to the constructor. setData makes sure the list holds at least
 * one entry with DrawalType 1 and one with DrawalType 2, appending blank placeholders when the
 * supplied data lacks them. Rows are recycled through a DataHolder kept in the view tag.
 */
package com.mimetec.courier.activity.leftmenu.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mimetec.courier.activity.leftmenu.bean.AccountInfo;
import com.mimetec.courier.activity.leftmenu.view.ApplyAcountViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请提现的列表adpater
 */
public class ApplyAcountListAdapter extends BaseAdapter {
	private List<AccountInfo> list;
	private Context context;
	private Handler handler;

	public ApplyAcountListAdapter(Context context, List<AccountInfo> data,
			Handler handler) {
		this.context = context;
		this.handler = handler;
		setData(data);

	}

	/**
	 * Stores the given list itself, so placeholders are appended to the caller's list. Null
	 * becomes a new empty list, which ends as [type 1, type 2]. Data with only a type 2 entry ends
	 * as [that entry, new type 1 entry].
	 */
	public void setData(List<AccountInfo> data) {
		list = data;
		if (list == null) {
			list = new ArrayList<AccountInfo>();
		}
		boolean hasAlipay = false;
		boolean hasWxpay = false;
		for (AccountInfo aData : list) {
			// Null entries are skipped when detecting types, but they stay in the list and still
			// count as rows.
			if (aData != null) {
				if (aData.DrawalType == 1) {
					hasAlipay = true;
				} else if (aData.DrawalType == 2) {
					hasWxpay = true;
				}
			}

		}
		if (!hasAlipay) {
			AccountInfo info = new AccountInfo();
			info.DrawalType = 1;
			list.add(info);
		}
		if (!hasWxpay) {
			AccountInfo info = new AccountInfo();
			info.DrawalType = 2;
			list.add(info);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AccountInfo getItem(int position) {
		AccountInfo info = null;
		// An out-of-range position returns null instead of throwing, and getView passes that null
		// on to refreshUI.
		try {
			info = list.get(position);
		} catch (Exception e) {
		}
		return info;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataHolder dh = null;
		// The item view is itself the row. Its holder goes into the tag so recycled rows skip
		// construction.
		if (convertView == null) {
			dh = new DataHolder();
			dh.item = new ApplyAcountViewItem(context);
			convertView = dh.item;
			convertView.setTag(dh);
		} else {
			dh = (DataHolder) convertView.getTag();
		}
		dh.item.refreshUI(getItem(position), handler);
		return convertView;
	}

	class DataHolder {
		ApplyAcountViewItem item;
	}

}
