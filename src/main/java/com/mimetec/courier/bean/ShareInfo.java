/*
 * Keeps the logged-in user in a private SharedPreferences file and in a static cache. setUserInfo
 * writes the user as a JSON string under one key, and getUserInfo reads it back once per process.
 * Each field getter goes through getUserInfo and returns null, or 0 for the courier type, when no
 * user can be loaded. InitParams.context and InitParams.sharedPreferences must be set before any
 * method runs.
 */
package com.mimetec.courier.bean;

import android.app.Activity;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.common.InitParams;
import com.mimetec.courier.activity.login.bean.UserInfo;

public class ShareInfo {
	private static String STR_USER_INFO="user_info";
	/**
	 * In-memory copy shared by every getter; it is filled by setUserInfo or lazily by getUserInfo.
	 */
	private static UserInfo userInfo;

	public static SharedPreferences getShare() {
		return InitParams.context.getSharedPreferences(
				InitParams.sharedPreferences, Activity.MODE_PRIVATE);
	}

	public static void setObject(String key, String json) {
		try {
			SharedPreferences.Editor edi = getShare().edit();
			edi.putString(key, json);
			// commit writes to disk synchronously on the calling thread.
			edi.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getObject(String key) {
		try {
			// A missing key yields "0", not null; an exception yields "" through the fallback
			// below.
			return getShare().getString(key, "0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void setUserInfo(UserInfo value) {
		if (value != null) {
			// The cache is set before serialization, so a failed JSON write still leaves the user
			// visible for this process. A null argument changes nothing.
			userInfo = value;
			try {
				ShareInfo.setObject(STR_USER_INFO, JSON.toJSONString(value));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static UserInfo getUserInfo() {
		if (userInfo == null) {
			try {
				// If parsing throws, userInfo stays null and the next call tries to load it again.
				userInfo = JSON.parseObject(ShareInfo.getObject(STR_USER_INFO), UserInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return userInfo;
	}

	public static String getUid() {
		UserInfo userInfo = ShareInfo.getUserInfo();
		return userInfo != null ? userInfo.Uid : null;
	}

	public static String getAccount() {
		UserInfo userInfo = ShareInfo.getUserInfo();
		return userInfo != null ? userInfo.Account : null;
	}

	public static String getNickName() {
		UserInfo userInfo = ShareInfo.getUserInfo();
		return userInfo != null ? userInfo.NickName : null;
	}

	public static String getCourierName() {
		UserInfo userInfo = ShareInfo.getUserInfo();
		return userInfo != null ? userInfo.CourierName : null;
	}

	public static String getUserHead() {
		UserInfo userInfo = ShareInfo.getUserInfo();
		return userInfo != null ? userInfo.UserPicUrl : null;
	}
	public static String getRecommendPicUrl() {
		UserInfo userInfo = ShareInfo.getUserInfo();
		return userInfo != null ? userInfo.RecommendPicUrl : null;
	}
	public static String getRecommendCourierPicUrl() {
		UserInfo userInfo = ShareInfo.getUserInfo();
		return userInfo != null ? userInfo.RecommendCourierPicUrl : null;
	}

	public static int getCourierType() {
		UserInfo userInfo = ShareInfo.getUserInfo();
		return userInfo != null ? userInfo.CourierType : 0;
	}

	public static String getSid() {
		UserInfo userInfo = ShareInfo.getUserInfo();
		return userInfo != null ? userInfo.Sid : null;
	}

	public static String getPassWord() {
		try {
			// Reads a key that nothing in this class writes; it gives "0" when the key is absent.
			return ShareInfo.getObject("pwd");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
