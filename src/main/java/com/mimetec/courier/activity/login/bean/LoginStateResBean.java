/*
 * A response that extends BaseResBean; its data field holds a single LoginStateData object.
 */
package com.mimetec.courier.activity.login.bean;

import com.mimetec.courier.bean.BaseResBean;

public class LoginStateResBean extends BaseResBean{

	private static final long serialVersionUID = 7070683014703657045L;
	public LoginStateData data;
}
