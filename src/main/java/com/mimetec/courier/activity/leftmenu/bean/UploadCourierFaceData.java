/*
 * Serializable upload result holding only the picture link string.
 */
package com.mimetec.courier.activity.leftmenu.bean;

import java.io.Serializable;

public class UploadCourierFaceData implements Serializable {

	private static final long serialVersionUID = -8677356127466517037L;

	public String PicUrl;

}
