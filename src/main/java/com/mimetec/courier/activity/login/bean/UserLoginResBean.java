/*
 * A login response that extends BaseResBean; its data field carries a UserInfo object.
 */
package com.mimetec.courier.activity.login.bean;

import com.mimetec.courier.bean.BaseResBean;

/**
 * 登录
 * 
 * 
 */
public class UserLoginResBean extends BaseResBean {

	private static final long serialVersionUID = 8120949148940289287L;
	public UserInfo data;
}
