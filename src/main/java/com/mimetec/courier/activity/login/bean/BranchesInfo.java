/*
 * A serializable data holder for one branch: its id, name and address, with the longitude and
 * latitude kept as strings.
 */
package com.mimetec.courier.activity.login.bean;

import java.io.Serializable;

/**
 * 网点列表
 * 
 */
public class BranchesInfo implements Serializable{

	private static final long serialVersionUID = -315312679459674252L;
	public String branchesId;       //网点Id
	public String branchesName;     //网点名称
	public String longitude;        //网点经度
	public String latitude;         //网点纬度
	public String addressName;      //网点地址
}
