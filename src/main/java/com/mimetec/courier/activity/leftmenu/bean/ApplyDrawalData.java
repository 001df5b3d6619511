/*
 * Serializable result of a payout request: amount, fee, account type, account and holder strings,
 * and a serial string.
 */
package com.mimetec.courier.activity.leftmenu.bean;

import java.io.Serializable;

public class ApplyDrawalData implements Serializable {

	private static final long serialVersionUID = -2643827553404121410L;
	
	public float DrawalMoney;
	public float Poundage;
	public int DrawalType;
	public String DrawalAccount;
	public String DrawalName;
	public String DrawalSN;
}
