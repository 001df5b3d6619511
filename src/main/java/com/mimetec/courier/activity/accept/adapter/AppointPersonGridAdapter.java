/*
 * Holds the couriers shown in the assignment grid and keeps a single selection by setting the
 * checked flag on the CourierListData objects themselves. checked(position) sets that one flag and
 * clears the others, getCheckedCourier returns the first flagged entry, and getView draws a check
 * mark where the flag is set. Because the flag lives on the data objects, a list passed to setData
 * brings whatever flags those objects already carry.
 */
package com.mimetec.courier.activity.accept.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetec.courier.R;
import com.mimetec.courier.activity.accept.bean.CourierListData;
import com.mimetec.courier.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：人员列表 适配器 
 * 
 */
public class AppointPersonGridAdapter extends BaseAdapter {
	/**
	 * Never null after construction or setData, which both replace null with an empty list.
	 */
	private List<CourierListData> list;
	private Context context;

	public AppointPersonGridAdapter(Context context, List<CourierListData> list) {
		this.context = context;
		this.list = list;
		if(this.list==null){
			this.list = new ArrayList<CourierListData>();
		}
	}

	/**
	 * Replaces the list by reference and refreshes the grid immediately.
	 */
	public void setData(List<CourierListData> l) {
		this.list = l;
		if(this.list==null){
			this.list = new ArrayList<CourierListData>();
		}
		notifyDataSetChanged();//刷新adapter
	}
	
	/**
	 * 选中某个条目
	 * 
	 * @param position
	 */
	public void checked(int position){
		// A position past the end is ignored: with 3 couriers, position 3 fails 3 < 4 and returns.
		// A negative position passes the check but matches no index, so every flag is cleared.
		if(list==null || list.size()<(position+1)){
			return;
		}
		//只选中指定条目，其余设为未选中
		for(int i=0;i<list.size();i++){
			CourierListData data = list.get(i);
			if(data!=null){
				if(i == position){
					data.checked = true;
				}else{
					data.checked = false;
				}
			}
		}
		notifyDataSetChanged();//刷新adapter
	}
	
	/**
	 * 返回当前选中的快递员
	 */
	public CourierListData getCheckedCourier(){
		try {
			// Scans in list order and returns the first checked courier, or null when none is
			// checked or the list is empty.
			for(int i=0;i<list.size();i++){
				CourierListData data = list.get(i);
				if(data!=null && data.checked){
					return data;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public CourierListData getItem(int position) {
		// An out-of-range position yields null instead of an exception; the activity's tap handler
		// relies on this.
		CourierListData data = null;
		try {
			data = this.list.get(position);
		} catch (Exception e) {}
		return data;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataHolder dh;
		if (convertView == null) {
			dh = new DataHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.appoint_person_grid_item, null);
			dh.photo = (ImageView) convertView.findViewById(R.id.appoint_person_grid_item_photo);
			dh.checked = (ImageView) convertView.findViewById(R.id.appoint_person_grid_item_check);
			dh.tvName = (TextView) convertView.findViewById(R.id.appoint_person_grid_item_name);
			convertView.setTag(dh);
		} else {
			dh = (DataHolder) convertView.getTag();
		}
		// Even cells are white and odd cells commonBackground, the opposite stripe order of the
		// order-list adapters.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.commonBackground));
		}
		// The check mark is hidden first so a recycled cell never shows a stale mark; it returns
		// only when this courier's flag is set.
		dh.checked.setVisibility(View.GONE);
		CourierListData data =  getItem(position);
		if(data!=null){
			dh.tvName.setText(data.CourierName);
			//加载图片
			ImageLoader.getInstance().displayImage(data.CourierPicUrl, dh.photo, ImageUtils.getOptionsHead90());
			//选中状态
			dh.checked.setVisibility(data.checked ? View.VISIBLE : View.GONE);
		}

		return convertView;
	}

	class DataHolder {
		ImageView photo;
		ImageView checked;
		TextView tvName;
	}

}
