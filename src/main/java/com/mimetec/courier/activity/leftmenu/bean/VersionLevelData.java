/*
 * Serializable version record holding a download link string and an integer version code.
 */
package com.mimetec.courier.activity.leftmenu.bean;

import java.io.Serializable;

public class VersionLevelData implements Serializable {

	private static final long serialVersionUID = -4243118787366581465L;
	public String VersionUrl;
	public int VerionCode;

}
