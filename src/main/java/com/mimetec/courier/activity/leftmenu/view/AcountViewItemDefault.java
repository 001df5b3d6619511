/*
 * Shows one bound payout account as a card and reports taps on its delete control. refreshUI
 * stores the account it draws, so onClick can send that same object to the Handler given at
 * construction.
 */
package com.mimetec.courier.activity.leftmenu.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetec.courier.R;
import com.mimetec.courier.activity.leftmenu.bean.AccountInfo;

public class AcountViewItemDefault extends ApplyAcountViewItemBase implements
		View.OnClickListener {

	private TextView tvType;
	private TextView tvAcount;
	private TextView tvName;
	private TextView tvDel;
	private LinearLayout layout;
	private Handler handler;
	private AccountInfo account;

	public AcountViewItemDefault(Context context, Handler handler) {
		super(context);
		
		this.handler = handler;
	}

	@Override
	public void findView() {
		// Runs inside the base constructor, so the fields set here must not get initializers,
		// which would run later and reset them.
		LayoutInflater.from(context).inflate(R.layout.apply_acount_view_item_default, this, true);
		layout = (LinearLayout) findViewById(R.id.apply_acount_view_item_default_layout);
		tvType = (TextView) findViewById(R.id.apply_acount_view_item_default_type);
		tvAcount = (TextView) findViewById(R.id.apply_acount_view_item_default_acount);
		tvName = (TextView) findViewById(R.id.apply_acount_view_item_default_name);
		tvDel = (TextView) findViewById(R.id.apply_acount_view_item_default_del);
		tvDel.setOnClickListener(this);
	}

	@Override
	public void refreshUI(AccountInfo account) {
		this.account = account;
		
		// A null account leaves the texts unchanged but is still stored, so a later delete tap
		// sends nothing.
		if (null != account) {
			String type = "未知账户";

			// Other type codes keep the fallback label and the current background.
			if (account.DrawalType == 1) {
				type = "支付宝账户";

				layout.setBackgroundResource(R.drawable.btn_reflect_alipay);
			} else if (account.DrawalType == 2) {
				type = "微信账户";

				layout.setBackgroundResource(R.drawable.btn_reflect_wxpay);
			}

			tvType.setText(type);
			tvAcount.setText(account.DrawalAccount);

			// Every character but the last becomes an asterisk: "Abcd" gives "***d", a single
			// character stays as it is, and null or empty gives an empty string.
			String name = "";
			if (!TextUtils.isEmpty(account.DrawalName)) {
				for (int i = 0; i < account.DrawalName.length(); i++) {
					if (i == account.DrawalName.length() - 1) {
						name += account.DrawalName.substring(
								account.DrawalName.length() - 1,
								account.DrawalName.length());
					} else {
						name += "*";
					}
				}
			}

			tvName.setText(name);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_acount_view_item_default_del:
			if (null != account) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = account;
				
				handler.sendMessage(msg);
			}
			break;
		default:
			break;
		}
	}

}
