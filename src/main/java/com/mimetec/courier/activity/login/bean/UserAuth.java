/*
 * A serializable pair made of a long code and a desc text string.
 */
package com.mimetec.courier.activity.login.bean;

import java.io.Serializable;

public class UserAuth implements Serializable{

	private static final long serialVersionUID = -1761967903084977393L;
	public long code;
	public String desc;
}
