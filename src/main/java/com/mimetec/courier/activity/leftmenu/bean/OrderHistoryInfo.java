/*
 * Serializable order history row in which every field, even the amount and the time, is a String,
 * so callers parse them. The fields group into order identity, a sender block and a receiver block
 * (address, detail, phone), then the receive time and transport code.
 */
package com.mimetec.courier.activity.leftmenu.bean;

import java.io.Serializable;

public class OrderHistoryInfo implements Serializable {

	private static final long serialVersionUID = 7244638104326823136L;

	public String orderId;
	public String orderSN;
	public String ExecuteCompanyName;
	public String orderAmount;

	public String consignment;
	public String consignmentAddress;
	public String consignmentDetailAddress;
	public String consignmentLinkPhone;

	public String consignee;
	public String consigneeAddress;
	public String consigneeDetailAddress;
	public String consigneeLinkPhone;

	public String receiveTime;
	public String TransportOrderCode;
}
