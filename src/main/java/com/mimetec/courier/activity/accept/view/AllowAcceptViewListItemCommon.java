/*
 * Row layout for an ordinary order. It inflates the item layout into itself and attaches the
 * shared click listener to the accept button. Each bind fills in the time, distance, address and
 * memo and picks the button background from the appointment fields.
 */
package com.mimetec.courier.activity.accept.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.util.DateUtils;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.accept.bean.SnapUpInfo;

/**
 * 普通订单列表项
 *
 */
public class AllowAcceptViewListItemCommon extends AllowAcceptViewListBaseItem{

	private View convertView;
	private TextView tvTime;
	private TextView tvDistance;
	private TextView tvAddress;
	private TextView tvDes;
	private ImageButton ibAccept;
	
	public AllowAcceptViewListItemCommon(Context context, View.OnClickListener clickHandler) {
		this(context, null,clickHandler);
	}
	
	public AllowAcceptViewListItemCommon(Context context, AttributeSet attrs,View.OnClickListener clickHandler) {
		super(context,attrs,clickHandler);
		this.clickHandler=clickHandler;
		convertView=LayoutInflater.from(context).inflate(R.layout.allow_accept_listview_item, this, true);
		findView();
	}
	
	private void findView() {
		tvTime=(TextView) findViewById(R.id.allow_accept_listview_item_time);
		tvDistance=(TextView) findViewById(R.id.allow_accept_listview_item_distance);
		tvAddress=(TextView) findViewById(R.id.allow_accept_listview_item_address);
		tvDes=(TextView) findViewById(R.id.allow_accept_listview_item_des);
		ibAccept=(ImageButton) findViewById(R.id.allow_accept_listview_item_accept_btn);
		ibAccept.setOnClickListener(clickHandler);
	}

	@Override
	public void refleshUI(SnapUpInfo info,int position) {
		// Even positions use the common background and odd ones white, giving alternating row
		// colours.
		if(position%2==0){
			convertView.setBackgroundColor(getContext().getResources().getColor(R.color.commonBackground));
		}else{
			convertView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		}
		// AllowAcceptView.onClick reads this tag back to find the tapped row.
		ibAccept.setTag(position);
		// The memo is hidden first so a reused row does not keep the previous order's memo.
		tvDes.setVisibility(View.GONE);
		if(info!=null){
			// A company appointment wins over a courier appointment; with neither, the plain
			// button is used.
			if(info.AppointCompany!=0){
				ibAccept.setBackgroundResource(R.drawable.btn_grabsingle_brand);
			}else if(info.AppointCourier!=0){
				ibAccept.setBackgroundResource(R.drawable.btn_grabsingle_user);
			}else{
				ibAccept.setBackgroundResource(R.drawable.btn_grabsingle1);
			}
			tvAddress.setText(info.AddressName);
			if(!TextUtils.isEmpty(info.Memo)){
				tvDes.setText(info.Memo);
				tvDes.setVisibility(View.VISIBLE);
			}
			// From 1000 metres up the distance is shown in kilometres to two decimals: 1234 gives
			// 1234/10f = 123.4, rounded to 123, then /100d = 1.23; below 1000 it is shown in
			// metres.
			if(info.OrderDistance>=1000){
				tvDistance.setText("距离您"+Math.round(info.OrderDistance/10f)/100d+"公里");
			}else{
				tvDistance.setText("距离您"+info.OrderDistance+"米");
			}
			tvTime.setText(DateUtils.getShowTimeLong(info.OrderTime));
		}
	}
	
	
}
