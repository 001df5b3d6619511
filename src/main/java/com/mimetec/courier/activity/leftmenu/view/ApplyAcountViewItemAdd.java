/*
 * An add-account slot whose title and hint text depend on the account's type code; it inflates its
 * layout from findView during construction.
 */
package com.mimetec.courier.activity.leftmenu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.mimetec.courier.R;
import com.mimetec.courier.activity.leftmenu.bean.AccountInfo;

public class ApplyAcountViewItemAdd extends ApplyAcountViewItemBase {

	private TextView tvType;
	private TextView tvTips;

	public ApplyAcountViewItemAdd(Context context) {
		super(context);
	}

	@Override
	public void findView() {
		LayoutInflater.from(context).inflate(R.layout.apply_acount_view_item_add, this, true);

		tvType = (TextView) findViewById(R.id.apply_acount_view_item_add_type);
		tvTips = (TextView) findViewById(R.id.apply_acount_view_item_add_tips);
	}

	@Override
	public void refreshUI(AccountInfo account) {
		// Only types 1 and 2 set text; any other type keeps the texts from the layout or from the
		// previous call.
		if (account.DrawalType == 1) {
			tvType.setText("添加支付宝账号");
			tvTips.setText("一个账号只能绑定一个支付宝账号");
		} else if (account.DrawalType == 2) {
			tvType.setText("添加微信账号");
			tvTips.setText("一个账号只能绑定一个微信账号");
		}
	}

}
