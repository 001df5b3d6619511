/*
 * Serializable wallet movement with an integer pay type code, a float amount, and the time and
 * phone as strings.
 */
package com.mimetec.courier.activity.leftmenu.bean;

import java.io.Serializable;

public class WalletDetailInfo implements Serializable {

	private static final long serialVersionUID = 883473157714726369L;
	
	public int PayType;
	public float Money;
	public String PayTime;
	public String Phone;

}
