/*
 * Lists rewards as coupon-style rows inflated from reward_listview_item. Each row shows an amount,
 * a type label, content text, a date range and, for RewardType 2 only, a completion state. The
 * list is replaced by setData, extended by addData and emptied by clearData, and only clearData
 * notifies. The amount's text size shrinks as its string grows longer.
 */
package com.mimetec.courier.activity.leftmenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.DateUtils;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.leftmenu.bean.RewardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖励的列表adpater
 */
public class RewardListAdapter extends BaseAdapter {
	private List<RewardInfo> list;
	private Context context;

	public RewardListAdapter(Context context, List<RewardInfo> data) {
		this.context = context;
		setData(data);

	}

	/**
	 * Stores the caller's list directly, and null becomes an empty list.
	 */
	public void setData(List<RewardInfo> data) {
		list = data;
		if (list == null) {
			list = new ArrayList<RewardInfo>();
		}
	}

	/**
	 * Appends without notifying. Null input is ignored.
	 */
	public void addData(List<RewardInfo> data) {
		if (data != null) {
			list.addAll(data);
		}
	}

	public void clearData() {
		list.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RewardInfo getItem(int position) {
		return list.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.reward_listview_item, null);
			dh.layout = (LinearLayout) convertView.findViewById(R.id.reward_listview_item_layout);
			dh.tvPrice = (TextView) convertView.findViewById(R.id.reward_listview_item_price);
			dh.tvType = (TextView) convertView.findViewById(R.id.reward_listview_item_type);
			dh.tvContent = (TextView) convertView.findViewById(R.id.reward_listview_item_content);
			dh.tvTime = (TextView) convertView.findViewById(R.id.reward_listview_item_time);
			dh.tvState = (TextView) convertView.findViewById(R.id.reward_listview_item_state);
			convertView.setTag(dh);
		} else {
			dh = (DataHolder) convertView.getTag();
		}
		// Resets the state label and background on every bind, since a recycled row may still show
		// the previous row's label or grey background.
		dh.tvState.setVisibility(View.GONE);
		dh.layout.setBackgroundResource(R.drawable.coupon_canuse);
		
		RewardInfo info = getItem(position);
		if (info != null) {
			// Only RewardType 2 shows a state. State 0 shows "未完成" on the grey background, state 1
			// shows "已完成" on the normal one, and any other state leaves the label hidden.
			if (info.RewardType == 2) {
				if (info.RewardState == 0) {
					dh.tvState.setText("未完成");
					dh.tvState.setVisibility(View.VISIBLE);
					dh.layout.setBackgroundResource(R.drawable.coupon_canuse_grey);
				} else if (info.RewardState == 1) {
					dh.tvState.setText("已完成");
					dh.tvState.setVisibility(View.VISIBLE);
				}
			}

			// show decimals only when the amount is not a whole number
			int priceInt = (int) (info.RewardMoney);
			String priceStr = priceInt < info.RewardMoney ? String.valueOf(info.RewardMoney) : String.valueOf(priceInt);
			// The size is reset to 52 before choosing, because recycled rows keep the last size.
			// More than 5 characters gives 24, exactly 5 gives 30, and 4 gives 34, so "12.5" gets
			// 34 and "20" stays 52. These values are sp, the default unit of setTextSize(float).
			dh.tvPrice.setTextSize(52);
			dh.tvPrice.setText(priceStr);
			if (priceStr.length() > 5) {
				dh.tvPrice.setTextSize(24);
			} else if (priceStr.length() > 4) {
				dh.tvPrice.setTextSize(30);
			} else if (priceStr.length() > 3) {
				dh.tvPrice.setTextSize(34);
			}
			String typeStr;
			// RewardType values 1 to 4 map to fixed labels. Any other value falls back to "其他奖励".
			if (info.RewardType == 1) {
				typeStr = "推广快递员奖励";
			} else if (info.RewardType == 2) {
				typeStr = "满单奖励";
			} else if (info.RewardType == 3) {
				typeStr = "红包奖励";
			} else if (info.RewardType == 4) {
				typeStr = "推广用户奖励";
			} else {
				typeStr = "其他奖励";
			}
			dh.tvType.setText(typeStr);
			dh.tvContent.setText(info.RewardContent);
			// Both ends are formatted as yyyy/MM/dd and joined with "-".
			dh.tvTime.setText(DateUtils.long2Date(info.BeginTime, "yyyy/MM/dd") + "-"
					+ DateUtils.long2Date(info.EndTime, "yyyy/MM/dd"));
		}
		// Zeroes padding that setting a drawable background can copy from the drawable's own
		// padding.
		dh.layout.setPadding(0, 0, 0, 0);
		return convertView;
	}

	class DataHolder {
		TextView tvType, tvContent, tvPrice, tvTime, tvState;
		LinearLayout layout;
	}

}
