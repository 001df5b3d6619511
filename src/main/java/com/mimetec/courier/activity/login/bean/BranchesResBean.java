/*
 * A response that extends BaseResBean; its data field holds a list of BranchesInfo entries.
 */
package com.mimetec.courier.activity.login.bean;

import com.mimetec.courier.bean.BaseResBean;

import java.util.List;

public class BranchesResBean extends BaseResBean{

	private static final long serialVersionUID = 8120949148940289287L;
	public List<BranchesInfo> data;
}
