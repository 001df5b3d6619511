/*
 * Login state data: two int counters for unfinished tasks and orders, plus strings describing the
 * reward and the next task.
 */
package com.mimetec.courier.activity.login.bean;

import java.io.Serializable;

public class LoginStateData implements Serializable{

	private static final long serialVersionUID = -2721443791562978308L;
	public int UnfinishTask;          //剩余任务数
	public int UnfinishOrder;         //截单剩余分配订单数
	public String RewardContent;      //任务奖励信息描述
	public String NextTaskContent;    //下一个奖励信息描述
}
