/*
 * Reads device identifiers through the telephony service of InitParams.context and starts call and
 * SMS intents. The two getters catch every exception and only print it, so callers get null or
 * text back instead of an error.
 */
package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.common.InitParams;

/**
 * 获取手机信息
 */
public class PhoneInfoUtil {

	// 判断是否存在SD卡
	public static boolean isExistSDCard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;

	}

	/**
	 * Returns null when the service lookup, the cast or getDeviceId throws.
	 */
	public static String getImei() {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) InitParams.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei;
	}
	/**
	 * 获取移动通信初始设备信息
	 * 
	 * @return
	 */
	public static String getImsi() {
		String imsi = "";
		try {
			TelephonyManager tm = (TelephonyManager) InitParams.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
			// A null subscriber id becomes an empty string, so this method, unlike getImei, never
			// returns null.
			if (imsi == null) {
				imsi = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imsi;
	}

	/**
	 * 拨打电话
	 * 
	 * @param mContext
	 * @param phoneNum
	 */
	public static void callPhone(Context mContext, String phoneNum) {
		Uri dialToUri = Uri.parse("tel:" + phoneNum);
		// ACTION_CALL places the call directly rather than opening the dialer.
		Intent intent = new Intent(Intent.ACTION_CALL, dialToUri);
		mContext.startActivity(intent);
	}

	public static void sendSMS(String tel, Activity activity,
			String content) {
		Uri uri = Uri.parse("smsto:" + tel);
		Intent i = new Intent(Intent.ACTION_SENDTO, uri);
		// sms_body fills in the message text; with null content the composer opens without it.
		if (content != null) {
			i.putExtra("sms_body", content);
		}
		activity.startActivity(i);
	}
}
