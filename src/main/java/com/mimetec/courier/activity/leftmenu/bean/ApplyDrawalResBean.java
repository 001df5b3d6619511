/*
 * Response wrapper whose data field carries the single payout request result.
 */
package com.mimetec.courier.activity.leftmenu.bean;

import com.mimetec.courier.bean.BaseResBean;

public class ApplyDrawalResBean extends BaseResBean {

	private static final long serialVersionUID = 3747767553302341947L;
	
	public ApplyDrawalData data;
}
