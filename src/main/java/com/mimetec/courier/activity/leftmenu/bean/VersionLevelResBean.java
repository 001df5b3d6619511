/*
 * Response wrapper whose data field carries one version record.
 */
package com.mimetec.courier.activity.leftmenu.bean;

import com.mimetec.courier.bean.BaseResBean;

public class VersionLevelResBean extends BaseResBean {

	private static final long serialVersionUID = 4301167437898885745L;
	public VersionLevelData data;

}
