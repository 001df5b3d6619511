/*
 * Base for account row views: the constructor stores the context and then calls findView, so
 * subclasses bind their views there, before their own constructor bodies run.
 */
package com.mimetec.courier.activity.leftmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mimetec.courier.activity.leftmenu.bean.AccountInfo;

public abstract class ApplyAcountViewItemBase extends LinearLayout {

	public Context context;

	public ApplyAcountViewItemBase(Context context) {
		this(context, null);
	}

	public ApplyAcountViewItemBase(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		findView();
	}

	public abstract void findView();

	public abstract void refreshUI(AccountInfo account);
}
