/*
 * A response that extends BaseResBean; its data field carries a list of CompanyListData entries.
 */
package com.mimetec.courier.activity.login.bean;

import com.mimetec.courier.bean.BaseResBean;

import java.util.List;

/**
 * 公司类
 * 
 * 
 */
public class CompanyResBean extends BaseResBean {

	private static final long serialVersionUID = 8120949148940289287L;
	public List<CompanyListData> data;
}
