/*
 * A serializable holder for the single UploadUrl string carried in an UploadIndentifyResBean.
 */
package com.mimetec.courier.activity.login.bean;

import java.io.Serializable;

public class UploadIndentifyData implements Serializable{

	private static final long serialVersionUID = -7657373282317514770L;
	public String UploadUrl;
}
