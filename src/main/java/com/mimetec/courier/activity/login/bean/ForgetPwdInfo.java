/*
 * Holds the courerid that RestPwdActivity forwards to RestPwdInputActivity as the Courerid extra.
 */
package com.mimetec.courier.activity.login.bean;

import java.io.Serializable;

/**
 * 忘记密码
 * 
 *
 */
public class ForgetPwdInfo implements Serializable{
	private static final long serialVersionUID = 1389705977773886690L;
	public String courerid;
}
