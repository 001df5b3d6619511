/*
 * Shows past orders. Each row is inflated from order_listview_item with sender, receiver, amount,
 * pickup time and carrier/waybill text. The list is replaced by setData, extended by addData and
 * trimmed by removeData. getItem and removeData subtract one from the position, while getView
 * reads the list at the position as given. Rows alternate between two background colours by
 * position.
 */
package com.mimetec.courier.activity.leftmenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.util.CollectionsUtils;
import com.common.util.DateUtils;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.leftmenu.bean.OrderHistoryInfo;
import com.mimetec.courier.view.BasePullListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史订单的列表adpater
 */
public class OrderHistoryListAdapter extends BasePullListAdapter {
	private List<OrderHistoryInfo> list;
	private Context context;

	public OrderHistoryListAdapter(Context context, List<OrderHistoryInfo> data) {
		this.context = context;
		setData(data);

	}

	@Override
	public void setData(List data) {
		list = data;
		if (list == null) {
			list = new ArrayList<OrderHistoryInfo>();
		}
	}

	@Override
	public void addData(List data) {
		// Returns early when CollectionsUtils reports the input empty. Otherwise it appends
		// without notifying.
		if (CollectionsUtils.isEmpty(data)) {
			return;
		}
		list.addAll(data);
	}

	/**
	 * Uses the same minus-one offset as getItem, so removeData(1) drops the first order. An
	 * out-of-range position is caught and printed, leaving the list unchanged and no refresh
	 * issued.
	 */
	public void removeData(int position) {
		try {
			list.remove(position - 1);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public OrderHistoryInfo getItem(int position) {
		// getItem(1) is the first order, and getItem(0) throws.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.order_listview_item, null);
			dh.tvCompany = (TextView) convertView.findViewById(R.id.order_listview_item_company);

			dh.tvSendMan = (TextView) convertView.findViewById(R.id.order_listview_item_send_man);
			dh.tvSendAddress = (TextView) convertView.findViewById(R.id.order_listview_item_send_address);
			dh.tvOrderAmount = (TextView) convertView.findViewById(R.id.order_listview_item_orderAmount);
			dh.tvReceiveTime = (TextView) convertView.findViewById(R.id.order_listview_item_receiveTime);
			dh.tvReciveMan = (TextView) convertView.findViewById(R.id.order_listview_item_recive_man);
			dh.tvReciveAddress = (TextView) convertView.findViewById(R.id.order_listview_item_recive_address);
			convertView.setTag(dh);
		} else {
			dh = (DataHolder) convertView.getTag();
		}
		// The colour is set on every bind because recycled views keep their last background. Odd
		// positions get commonBackground and even positions transparent_white.
		if (position % 2 == 1) {
			convertView.setBackgroundColor(convertView.getResources().getColor(R.color.commonBackground));
		} else {
			convertView.setBackgroundColor(convertView.getResources().getColor(R.color.transparent_white));
		}

		if (list != null && list.size() > 0) {
			// Fields are joined by string concatenation, so a null field shows as "null". For
			// example, the amount shows as "¥" followed by orderAmount, and the company line reads
			// name, two spaces, then "运单号:" and the waybill code.
			OrderHistoryInfo info = list.get(position);
			dh.tvSendMan.setText("寄件人:" + info.consignment + "  " + info.consignmentLinkPhone);
			dh.tvSendAddress.setText(info.consignmentAddress + info.consignmentDetailAddress);
			dh.tvReciveMan.setText("收件人:" + info.consignee + "  " + info.consigneeLinkPhone);
			dh.tvReciveAddress.setText(info.consigneeAddress + info.consigneeDetailAddress);
			dh.tvOrderAmount.setText("¥" + info.orderAmount);
			dh.tvReceiveTime.setText(DateUtils.getShowTimeLong(info.receiveTime));
			dh.tvCompany.setText(info.ExecuteCompanyName + "  运单号:" + info.TransportOrderCode);
		}
		return convertView;
	}

	class DataHolder {
		TextView tvSendMan, tvSendAddress, tvOrderAmount, tvReceiveTime, tvReciveMan, tvReciveAddress, tvCompany;

	}

}
