/*
 * Response wrapper that adds a list of comment entries as data on top of BaseResBean.
 */
package com.mimetec.courier.activity.leftmenu.bean;

import com.mimetec.courier.bean.BaseResBean;

import java.util.List;

public class CourierImpressionResBean extends BaseResBean {

	private static final long serialVersionUID = -6213017794117635652L;
	
	public List<CourierImpressionData> data;
}
