/*
 * A serializable holder for the checkSum string carried in a CaptchaRes.
 */
package com.mimetec.courier.activity.login.bean;

import java.io.Serializable;

public class CaptchaInfo implements Serializable {

	private static final long serialVersionUID = 1389705977773886690L;
	//校验码
	public String checkSum;
}
