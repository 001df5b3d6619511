/*
 * Lists wallet transactions. Each row is inflated from wallet_listview_item and shows the time, a
 * type label and a signed amount. The list is replaced by setData, extended by addData and emptied
 * by clearData, and only clearData notifies. getItem and getView use the position unchanged.
 * PayType picks the label, and some labels append the Phone field when it is present.
 */
package com.mimetec.courier.activity.leftmenu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.util.DateUtils;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.leftmenu.bean.WalletDetailInfo;
import com.mimetec.courier.view.BasePullListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包的列表adpater
 */
public class WalletListAdapter extends BasePullListAdapter {
	private List<WalletDetailInfo> list;
	private Context context;

	public WalletListAdapter(Context context, List<WalletDetailInfo> data) {
		this.context = context;
		setData(data);

	}

	@Override
	public void setData(List data) {
		list = data;
		if (list == null) {
			list = new ArrayList<WalletDetailInfo>();
		}
	}

	@Override
	public void addData(List data) {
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
	public WalletDetailInfo getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.wallet_listview_item, null);
			dh.tvTime = (TextView) convertView.findViewById(R.id.wallet_listview_item_time);
			dh.tvType = (TextView) convertView.findViewById(R.id.wallet_listview_item_type);
			dh.tvPrice = (TextView) convertView.findViewById(R.id.wallet_listview_item_price);
			convertView.setTag(dh);
		} else {
			dh = (DataHolder) convertView.getTag();
		}

		// Within each branch the second setBackgroundColor call takes effect. So even positions
		// end white and odd positions end commonBackground.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.commonBackground));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.commonBackground));
		}

		// Resets the price colour first, so recycled rows do not keep a red colour from an earlier
		// negative row.
		dh.tvPrice.setTextColor(context.getResources().getColor(R.color.wallet_add_price_color));
		WalletDetailInfo info = getItem(position);
		if (info != null) {
			String type = "其他";
			// PayType 1 to 5, -1, -2 and 0 each get a label, and any other value stays "其他". Types
			// 5 and -2 add the Phone in parentheses when it is non-empty, for example
			// "推广用户奖励(123)".
			if (info.PayType == 1) {
				type = "进账";

			} else if (info.PayType == 2) {
				type = "提现";
			} else if (info.PayType == 3) {
				type = "转账";
			} else if (info.PayType == 4) {
				type = "接单奖励";
			} else if (info.PayType == 5) {
				if (TextUtils.isEmpty(info.Phone)) {
					type = "推广用户奖励";
				} else {
					type = "推广用户奖励(" + info.Phone + ")";
				}
			} else if (info.PayType == -1) {
				type = "红包奖励";
			} else if (info.PayType == -2) {
				if (TextUtils.isEmpty(info.Phone)) {
					type = "推广快递员奖励";
				} else {
					type = "推广快递员奖励(" + info.Phone + ")";
				}
			} else if (info.PayType == 0) {
				type = "危险订单(扣除当天奖励及优惠券金额)";
			}
			dh.tvType.setText(type);
			dh.tvTime.setText(DateUtils.long2Date(info.PayTime));
			// Only positive amounts get a "+" prefix. Negative amounts keep their own minus sign,
			// and zero is shown without a sign.
			String price = info.Money > 0 ? "+" + info.Money : info.Money + "";
			dh.tvPrice.setText(price);

			// Zero and positive amounts use the add colour, and negative amounts are shown in red.
			if (info.Money >= 0) {
				dh.tvPrice.setTextColor(context.getResources().getColor(R.color.wallet_add_price_color));
			} else {
				dh.tvPrice.setTextColor(context.getResources().getColor(R.color.red));
			}

		}
		return convertView;
	}

	class DataHolder {
		TextView tvType, tvTime, tvPrice;

	}

}
