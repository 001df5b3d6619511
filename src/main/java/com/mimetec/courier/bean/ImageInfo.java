/*
 * Serializable holder pairing an image URL with its numeric id.
 */
package com.mimetec.courier.bean;

import java.io.Serializable;

public class ImageInfo implements Serializable{
	private static final long serialVersionUID = -187775037077401773L;
	public String url;
	public long id;
}
