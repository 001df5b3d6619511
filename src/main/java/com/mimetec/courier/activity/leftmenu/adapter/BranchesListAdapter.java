/*
 * Shows branches, with each row inflated from branches_listview_item and showing the address, id
 * and name text. setData replaces the list, addData appends a page, and clearData empties it and
 * notifies. Note the position mapping: getItem subtracts one from the position, while getView
 * indexes the list with the position as given.
 */
package com.mimetec.courier.activity.leftmenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimetec.courier.R;
import com.mimetec.courier.activity.leftmenu.BranchesActivity;
import com.mimetec.courier.activity.login.bean.BranchesInfo;
import com.mimetec.courier.view.BasePullListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分部列表adpater
 */
public class BranchesListAdapter extends BasePullListAdapter {
	private List<BranchesInfo> list;
	private Context context;
	BranchesActivity pactivity;
	public BranchesListAdapter(Context context, List<BranchesInfo> data) {
		this.context = context;
		setData(data);

	}

	/**
	 * Keeps the caller's list object and turns null into an empty list. It does not notify, so the
	 * caller must call notifyDataSetChanged.
	 */
	@Override
	public void setData(List data) {
		list = data;
		if (list == null) {
			list = new ArrayList<BranchesInfo>();
		}
	}

	@Override
	public void addData(List data) {
		if (data != null) {
			list.addAll(data);
		}
	}

	/**
	 * Clears the stored list, which is also the list originally handed to setData, then refreshes
	 * the view.
	 */
	public void clearData() {
		list.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BranchesInfo getItem(int position) {
		// getItem(1) returns the first element, and getItem(0) throws IndexOutOfBoundsException.
		return list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataHolder dh = null;
		if (convertView == null) {
			dh = new DataHolder();
			// Inflated with a null parent and reused through the DataHolder tag on later calls.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.branches_listview_item, null);
			dh.tvName = (TextView) convertView
					.findViewById(R.id.branches_listview_item_name);
			dh.tvDes = (TextView) convertView
					.findViewById(R.id.branches_listview_item_des);
			dh.tvId = (TextView) convertView
					.findViewById(R.id.branches_listview_item_id);
			convertView.setTag(dh);
		} else {
			dh = (DataHolder) convertView.getTag();
		}
		// list cannot be null after setData, so only the empty check has effect here.
		if (list != null && list.size() > 0) {
			BranchesInfo info = list.get(position);
			dh.tvDes.setText(info.addressName);
			dh.tvId.setText(info.branchesId);
			dh.tvName.setText(info.branchesName);
		}

		return convertView;
	}

	class DataHolder {
		TextView tvName, tvDes, tvId;

	}

}
