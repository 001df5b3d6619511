/*
 * Response wrapper that adds a list of order history rows as data on top of BaseResBean.
 */
package com.mimetec.courier.activity.leftmenu.bean;

import com.mimetec.courier.bean.BaseResBean;

import java.util.List;

public class OrderHistoryResBean extends BaseResBean {

	private static final long serialVersionUID = -5208568714938188998L;

	public List<OrderHistoryInfo> data;

}
