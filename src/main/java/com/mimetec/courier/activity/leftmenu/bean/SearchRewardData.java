/*
 * Serializable reward summary holding the user name and picture link, the finished order count,
 * today's reward total and the list of reward entries.
 */
package com.mimetec.courier.activity.leftmenu.bean;

import java.io.Serializable;
import java.util.List;

public class SearchRewardData implements Serializable {
	
	private static final long serialVersionUID = 5592830209871798493L;
	
	public String NickName;
	public String UserPicUrl;
	public int FinishOrder;
	public float TodayReward;
	public List<RewardInfo> RewardList;

}
