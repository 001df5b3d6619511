/*
 * Serializable reward entry with integer type and state codes, a float amount, and begin and end
 * times as strings.
 */
package com.mimetec.courier.activity.leftmenu.bean;

import java.io.Serializable;

public class RewardInfo implements Serializable {

	private static final long serialVersionUID = 7244638104326823136L;

	public String RewardId;
	public int RewardType;
	public float RewardMoney;
	public String RewardContent;
	public String BeginTime;
	public String EndTime;
	public int RewardState;
}
