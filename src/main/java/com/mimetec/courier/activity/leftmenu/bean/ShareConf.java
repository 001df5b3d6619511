/*
 * Holds static app ID and key strings for two share platforms and a set of content-scheme Uri
 * constants. The Uri values are parsed once when the class loads, and each has its own authority,
 * so they work as distinct keys.
 */
package com.mimetec.courier.activity.leftmenu.bean;

import android.net.Uri;

public class ShareConf
{
	// app 在微信开发平台登录的开发者ID
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	// app 在微信开发平台看到的开发者APPSECRET
	public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
	
	// app 在QQ开发平台登录的开发者ID
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	// app 在QQ开发平台看到的开发者APPSECRET
	public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
	
	/**
	 * Each Uri has a scheme and an authority but no path, so two of them are equal only when their
	 * authority strings match.
	 */
	public static Uri URI_REFLESH_ALLOW_ACCEPT_LIST = Uri.parse("content://uriRefleshAllowAcceptList");
	public static Uri URI_REFLESH_POINT_ACCEPT_LIST = Uri.parse("content://uriRefleshPointAcceptList");
	public static Uri URI_REFLESH_MYORDER_LIST = Uri.parse("content://uriRefleshMyOrderList");
	public static Uri URI_REFLESH_MY_HEAD = Uri.parse("content://uriRefleshMyHead");
	public static Uri URI_LOGIN_OTHER_PHONE = Uri.parse("content://uriLoginOtherPhone");
	
	
	
}
