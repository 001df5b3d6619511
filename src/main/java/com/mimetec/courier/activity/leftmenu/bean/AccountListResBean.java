/*
 * Response wrapper that adds a list of payout accounts as data on top of BaseResBean.
 */
package com.mimetec.courier.activity.leftmenu.bean;

import com.mimetec.courier.bean.BaseResBean;

import java.util.List;

public class AccountListResBean extends BaseResBean {

	private static final long serialVersionUID = -7042328251670581389L;
	
	public List<AccountInfo> data;
}
