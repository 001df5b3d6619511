/*
 * Serializable payout account record; the views treat AccountId above zero as a bound account and
 * anything else as an add slot.
 */
package com.mimetec.courier.activity.leftmenu.bean;

import java.io.Serializable;

public class AccountInfo implements Serializable {

	private static final long serialVersionUID = -4081625384782256400L;

	public int AccountId;
	public String DrawalAccount;
	public String DrawalName;
	public int DrawalType;

}
