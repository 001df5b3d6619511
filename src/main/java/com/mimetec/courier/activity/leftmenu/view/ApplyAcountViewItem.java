/*
 * A frame that shows either a bound-account card or an add-account slot for one account, chosen by
 * AccountId. Each kind of child is created lazily, once, and then reused, and only the current
 * child stays attached to the inner frame.
 */
package com.mimetec.courier.activity.leftmenu.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mimetec.courier.R;
import com.mimetec.courier.activity.leftmenu.bean.AccountInfo;

public class ApplyAcountViewItem extends FrameLayout {

	private Context context;
	private FrameLayout layoutItem;
	
	private View viewCurrent;
	private AcountViewItemDefault defaultView;
	private ApplyAcountViewItemAdd addView;

	public ApplyAcountViewItem(Context context) {
		this(context, null);
	}

	public ApplyAcountViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		
		LayoutInflater.from(context).inflate(R.layout.common_frame, this, true);

		layoutItem = (FrameLayout) findViewById(R.id.menu_frame);
	}

	/**
	 * An AccountId above zero picks the card, and zero or negative picks the add slot. The handler
	 * is used only when the card is first built, so later calls ignore it. The account must not be
	 * null.
	 */
	public void refreshUI(AccountInfo account, Handler handler) {
		if (account.AccountId > 0) {
			if (null == defaultView) {
				defaultView = new AcountViewItemDefault(context, handler);
			}

			addItems(defaultView, account);
		} else {
			if (null == addView) {
				addView = new ApplyAcountViewItemAdd(context);
			}

			addItems(addView, account);
		}
	}

	private void addItems(ApplyAcountViewItemBase item, AccountInfo account) {
		if (viewCurrent != item) {
			if (null != viewCurrent) {
				layoutItem.removeView(viewCurrent);
			}

			viewCurrent = item;

			layoutItem.addView(item);
		}
		
		item.refreshUI(account);
	}

}
