/*
 * Response wrapper whose data field carries the wallet totals.
 */
package com.mimetec.courier.activity.leftmenu.bean;

import com.mimetec.courier.bean.BaseResBean;

public class WalletManagementResBean extends BaseResBean {

	private static final long serialVersionUID = 3937061542216814995L;
	
	public WalletManagementData data;
}
