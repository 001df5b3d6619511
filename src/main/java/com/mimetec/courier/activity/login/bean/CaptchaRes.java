/*
 * A code-request response that extends BaseResBean; RestPwdActivity keeps its data only when
 * isSuccess is true.
 */
package com.mimetec.courier.activity.login.bean;

import com.mimetec.courier.bean.BaseResBean;

/**
 * 短信验证码信息
 * 
 * 
 */
public class CaptchaRes extends BaseResBean {

	private static final long serialVersionUID = 1L;
	public CaptchaInfo data;
}
