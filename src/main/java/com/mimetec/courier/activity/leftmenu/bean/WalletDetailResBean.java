/*
 * Response wrapper that adds a list of wallet movements as data on top of BaseResBean.
 */
package com.mimetec.courier.activity.leftmenu.bean;

import com.mimetec.courier.bean.BaseResBean;

import java.util.List;

public class WalletDetailResBean extends BaseResBean {

	private static final long serialVersionUID = -6353953403483548292L;

	public List<WalletDetailInfo> data;
}
