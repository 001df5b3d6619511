/*
 * Serializable wallet totals stored as floats: balance, income and amount drawn.
 */
package com.mimetec.courier.activity.leftmenu.bean;

import java.io.Serializable;

public class WalletManagementData implements Serializable {

	private static final long serialVersionUID = -5285072164209519877L;

	public float Balance;
	public float Income;
	public float Drawal;

}
