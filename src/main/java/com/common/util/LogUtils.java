package com.common.util;

import android.util.Log;

/**
 * @Description:日志输出，封装 android.util.Log
 */
public class LogUtils {

	/**
	 * A null message is logged as "null"; android.util.Log itself rejects null.
	 */
	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		// As with d, a null message is logged as "null".
		Log.e(tag, String.valueOf(msg));
	}
}
