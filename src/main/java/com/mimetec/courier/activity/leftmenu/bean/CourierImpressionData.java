/*
 * Serializable comment entry with its id, a float star rating, and the time, content and author as
 * strings.
 */
package com.mimetec.courier.activity.leftmenu.bean;

import java.io.Serializable;

public class CourierImpressionData implements Serializable {

	private static final long serialVersionUID = 5297922666507291936L;
	
	public String CommentId;
	public float ServiceStar;
	public String CommentTime;
	public String CommentContent;
	public String CommentMan;

}
