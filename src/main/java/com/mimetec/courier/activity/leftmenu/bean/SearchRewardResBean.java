/*
 * Response wrapper whose data field carries one reward summary.
 */
package com.mimetec.courier.activity.leftmenu.bean;

import com.mimetec.courier.bean.BaseResBean;

public class SearchRewardResBean extends BaseResBean {

	private static final long serialVersionUID = -5208568714938188998L;

	public SearchRewardData data;

}
