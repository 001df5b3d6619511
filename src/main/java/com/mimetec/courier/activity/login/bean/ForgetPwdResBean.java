/*
 * The submit response; RestPwdActivity needs isSuccess and non-null data before it moves on.
 */
package com.mimetec.courier.activity.login.bean;

import com.mimetec.courier.bean.BaseResBean;

/**
 * 忘记密码
 * 
 *
 */
public class ForgetPwdResBean extends BaseResBean{

	private static final long serialVersionUID = 8120949148940289287L;
	public ForgetPwdInfo data;
}
