/*
 * Holds app-wide settings in public static fields with no methods, so any code can read or change
 * them; most start as null or zero until some code assigns them.
 */
package com.common;

import android.content.Context;

/*
 * 初始化各类静态参数
 */
public class InitParams {
	
	public static int no_data;
	public static int load_data_error;
	/**
	 * These two codes have fixed values, while no_data and load_data_error stay 0 until they are
	 * assigned.
	 */
	public static int login_time_out = 9997;
	public static int wrong_password = 9998;
	public static String username = "default";
	public static String sessionId;
	public static String strAppSDpath;
	public static Context context;

	public static String SERVER_URL;

	public static String COMMON_SEND_FILE_URL;// 公共文件上传接口

	public static String URL_ALIPAY_BACK;
	
	public static int SERVER_VERSION_CODE;
	
	public static String AGR_LOG_DIRECOTORY;
	
	public static String sharedPreferences;
}
