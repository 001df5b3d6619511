/*
 * A response that extends BaseResBean; its data field is a single BranchesInfo, not a list.
 */
package com.mimetec.courier.activity.login.bean;

import com.mimetec.courier.bean.BaseResBean;

public class NearBranchesResBean extends BaseResBean{

	private static final long serialVersionUID = 8120949148940289287L;
	public BranchesInfo data;
}
