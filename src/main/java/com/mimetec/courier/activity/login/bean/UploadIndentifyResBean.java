/*
 * An upload response that extends BaseResBean; its data field holds the UploadIndentifyData that
 * carries the UploadUrl.
 */
package com.mimetec.courier.activity.login.bean;

import com.mimetec.courier.bean.BaseResBean;

/**
 * 上传图片
 * 
 * 
 */
public class UploadIndentifyResBean extends BaseResBean{

	private static final long serialVersionUID = -315312679459674252L;
	public UploadIndentifyData data;
}
