/*
 * Feeds the pull list of orders that can be booked for pickup, one SnapUpInfo per row. Each row
 * shows address, distance, time and an optional memo, and its accept button image tells whether
 * the order is already assigned to a delivery point, to a courier, or to no one. The accept button
 * of every row shares one click listener and carries its row position as tag, so the listener
 * resolves the order through getItem. setData, addData and removeData change the list without
 * refreshing; clearData refreshes.
 */
package com.mimetec.courier.activity.accept.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.util.DateUtils;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.accept.bean.SnapUpInfo;
import com.mimetec.courier.view.BasePullListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：ListView 适配器 可预约待接
 * 
 */
public class AppointAcceptViewListAdapter extends BasePullListAdapter {
	private List<SnapUpInfo> list;
	private Context context;
	private OnClickListener clickListener;

	public AppointAcceptViewListAdapter(Context context,
			List<SnapUpInfo> list, OnClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
		setData(list);
	}

	/**
	 * Keeps the given list itself, not a copy, and substitutes an empty list for null so getCount
	 * never fails.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setData(@SuppressWarnings("rawtypes") List l) {
		this.list = l;
		if(this.list==null){
			this.list = new ArrayList<SnapUpInfo>();
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void addData(@SuppressWarnings("rawtypes") List l) {
		// Appends a further page to the current list; a null page is ignored.
		if(l!=null){
			this.list.addAll(l);	
		}
	}
	
	/**
	 * A negative position is ignored, and an out-of-range one throws inside the try and leaves the
	 * list unchanged; the caller must refresh afterwards.
	 */
	public void removeData(int position){
		if(position>=0){
			try {
				list.remove(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}
	
	public void clearData(){
		list.clear();
		notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataHolder dh;
		if (convertView == null) {
			dh = new DataHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.appoint_accept_listview_item, null);
			dh.tvTime = (TextView) convertView.findViewById(R.id.appoint_accept_listview_item_time);
			dh.tvDistance = (TextView) convertView.findViewById(R.id.appoint_accept_listview_item_distance);
			dh.tvAddress = (TextView) convertView.findViewById(R.id.appoint_accept_listview_item_address);
			dh.tvDes = (TextView) convertView.findViewById(R.id.appoint_accept_listview_item_des);
			dh.ibAccept = (ImageButton) convertView.findViewById(R.id.appoint_accept_listview_item_accept_btn);
			dh.ibAccept.setOnClickListener(clickListener);
			convertView.setTag(dh);
		} else {
			dh = (DataHolder) convertView.getTag();
		}
		
		// Even rows use commonBackground and odd rows white, giving striped rows.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.commonBackground));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		// The listener reads this tag to find the order behind the tapped button.
		dh.ibAccept.setTag(position);
		// The memo is hidden first so a recycled row does not keep an earlier memo; it reappears
		// only when this order has one.
		dh.tvDes.setVisibility(View.GONE);
		SnapUpInfo info =  getItem(position);
		if(info!=null){
			// Delivery-point assignment wins: an order with both ids non-zero gets the brand
			// image.
			if(info.AppointCompany!=0) { //已指派给配送点
				dh.ibAccept.setBackgroundResource(R.drawable.btn_grabsingle_brand); 
			} else if(info.AppointCourier!=0) { //已指派给快递员
				dh.ibAccept.setBackgroundResource(R.drawable.btn_grabsingle_user);
			} else {
				//未被指派
				dh.ibAccept.setBackgroundResource(R.drawable.btn_grabsingle1); 
			}
			dh.tvAddress.setText(info.AddressName);
			//订单描述
			if(!TextUtils.isEmpty(info.Memo)){
				dh.tvDes.setText(info.Memo);
				dh.tvDes.setVisibility(View.VISIBLE);
			}
			//距离
			if(info.OrderDistance>=1000){
				// Example: 1234 m gives 1234/10f = 123.4, rounded to 123, then /100 gives "1.23"
				// km; 999 stays "999" m.
				dh.tvDistance.setText("距离您"+Math.round(info.OrderDistance/10f)/100d+"公里");
			}else{
				dh.tvDistance.setText("距离您"+info.OrderDistance+"米");
			}
			//时间
			dh.tvTime.setText(DateUtils.getShowTimeLong(info.OrderTime));
		}
		return convertView;
	}

	class DataHolder {
		TextView tvTime;
		TextView tvDistance;
		TextView tvAddress;
		TextView tvDes;
		ImageButton ibAccept;
	}

}
