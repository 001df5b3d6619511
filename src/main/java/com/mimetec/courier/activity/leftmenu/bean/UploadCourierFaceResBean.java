/*
 * Response wrapper whose data field carries the uploaded picture link.
 */
package com.mimetec.courier.activity.leftmenu.bean;

import com.mimetec.courier.bean.BaseResBean;

public class UploadCourierFaceResBean extends BaseResBean {

	private static final long serialVersionUID = -5581600073035950131L;

	public UploadCourierFaceData data;
}
