/*
 * Feeds the pull list of orders already grabbed and awaiting pickup, one SnapUpInfo per row. The
 * accept button's look depends on ShareInfo.getCourierType(): for type 2 it is always disabled,
 * labelled with the assigned courier's name when there is one; for other types it picks one of
 * four images from whether the order is assigned and whether OrderState is 2. The call and accept
 * buttons share one click handler and carry the row position as tag. setData and addData change
 * the list without refreshing; clearData empties it and refreshes.
 */
package com.mimetec.courier.activity.accept.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.util.DateUtils;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.accept.bean.SnapUpInfo;
import com.mimetec.courier.bean.ShareInfo;
import com.mimetec.courier.view.BasePullListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：ListView 适配器 已抢待接
 * 
 */
public class RobbedAcceptViewListAdapter extends BasePullListAdapter {
	private List<SnapUpInfo> list;
	private Context context;
	private OnClickListener clickHandler;

	public RobbedAcceptViewListAdapter(Context context,
			List<SnapUpInfo> list, OnClickListener clickHandler) {
		this.context = context;
		this.clickHandler = clickHandler;
		// setData keeps the given list itself and turns null into an empty list, so getCount never
		// fails.
		setData(list);
	}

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
		// Appends another page to the current list; a null page is ignored.
		if(l!=null){
			this.list.addAll(l);	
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
			convertView = LayoutInflater.from(context).inflate(R.layout.robbed_accept_listview_item, null);
			dh.tvTime = (TextView) convertView.findViewById(R.id.robbed_accept_listview_item_time);
			dh.tvDistance = (TextView) convertView.findViewById(R.id.robbed_accept_listview_item_distance);
			dh.tvAddress = (TextView) convertView.findViewById(R.id.robbed_accept_listview_item_address);
			dh.tvDes = (TextView) convertView.findViewById(R.id.robbed_accept_listview_item_des);
			dh.ibCall = (ImageButton) convertView.findViewById(R.id.robbed_accept_listview_item_call_btn);
			dh.ibAccept = (Button) convertView.findViewById(R.id.robbed_accept_listview_item_accept_btn);
			dh.ibCall.setOnClickListener(clickHandler);
			dh.ibAccept.setOnClickListener(clickHandler);
			convertView.setTag(dh);
		} else {
			dh = (DataHolder) convertView.getTag();
		}
		// The call and accept buttons both carry the row position, so the shared handler tells
		// them apart by view id and finds the order with getItem.
		dh.ibCall.setTag(position);
		// Even rows use commonBackground and odd rows white.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.commonBackground));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		// For type 1 the button is re-enabled up front, undoing a disabled state that a recycled
		// row may carry.
		if(ShareInfo.getCourierType()==1){
			dh.ibAccept.setBackgroundResource(R.drawable.btn_receive1);
			dh.ibAccept.setEnabled(true);
		}

		dh.ibAccept.setTag(position);
		// The memo is hidden first so a recycled row does not keep an earlier memo.
		dh.tvDes.setVisibility(View.GONE);
		SnapUpInfo info =  getItem(position);
		if(info!=null){
			if(ShareInfo.getCourierType()==2){
				// Type 2: an order assigned to a courier or a delivery point gets
				// btn_receive_disabled, any other order btn_receive1_disabled, and the button is
				// disabled in both cases.
				if(info.AppointCourier>0 || info.AppointCompany>0){
					//已指派给配送点或员工时不可操作
					dh.ibAccept.setBackgroundResource(R.drawable.btn_receive_disabled);
				}else{
					dh.ibAccept.setBackgroundResource(R.drawable.btn_receive1_disabled);
				}
				dh.ibAccept.setEnabled(false); 
			}else{
				// Other types, by assignment and state: assigned with OrderState 2 gives
				// btn_modify_point_receive_btn, assigned otherwise btn_receive; unassigned with
				// OrderState 2 gives btn_modify_receive_btn, unassigned otherwise btn_receive1.
				if(info.AppointCourier>0 || info.AppointCompany>0){
					if(info.OrderState!=2){//已指派给配送点或员工时不可操作,除了改派的订单
						dh.ibAccept.setBackgroundResource(R.drawable.btn_receive);
					}else{//改派的订单状态可操作
						dh.ibAccept.setBackgroundResource(R.drawable.btn_modify_point_receive_btn);
					}
				}else{
					if(info.OrderState!=2){
						dh.ibAccept.setBackgroundResource(R.drawable.btn_receive1);
					}else{//改派的订单状态可操作
						dh.ibAccept.setBackgroundResource(R.drawable.btn_modify_receive_btn);
					}
				}
			}
			// The "已指派" label shows only for type 2 with a name; any other row gets the layout's
			// label back, so a recycled button does not keep an earlier one.
			if(ShareInfo.getCourierType()==2&&!TextUtils.isEmpty(info.AppointCourierName)){//显示已指派的快递员
				dh.ibAccept.setText("已指派"+info.AppointCourierName);
			}else{
				dh.ibAccept.setText("接单");
			}
			
			dh.tvAddress.setText(info.AddressName);
			//订单描述
			if(!TextUtils.isEmpty(info.Memo)){
				dh.tvDes.setText(info.Memo);
				dh.tvDes.setVisibility(View.VISIBLE);
			}
			//距离
			if(info.OrderDistance>=1000){
				// Example: 25000 m gives 2500 after /10 and rounding, then /100 gives "25.0" km;
				// below 1000 the raw metres are shown.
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
		ImageButton ibCall;
		Button ibAccept;
	}

}
