/*
 * Wraps one private SharedPreferences file, named by InitParams.sharedPreferences, in typed static
 * getters and setters. Each call reopens the file through getShare and catches every exception.
 * Reads then fall back to fixed values, and writes report failure only through a boolean or not at
 * all. Writes use commit, so they finish before the method returns.
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.common.InitParams;

public class Share {
	public Share() {
	}

	/**
	 * 获取SharedPreferences对象
	 * 
	 * @return SharedPreferences所保存的数据
	 */
	public static SharedPreferences getShare() {
		return InitParams.context.getSharedPreferences(
				InitParams.sharedPreferences, Context.MODE_PRIVATE);
	}

	/**
	 * Returns 0 both when the key is absent and when the read throws.
	 */
	public static long getLong(String key) {
		long l = 0;
		try {
			SharedPreferences share = getShare();
			l = share.getLong(key, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return l;
	}

	public static float getFloat(String key) {
		// A missing key yields 2 but a failed read yields 0, so a caller can tell the two cases
		// apart.
		float l = 2;
		try {
			SharedPreferences share = getShare();
			l = share.getFloat(key, 2);

		} catch (Exception e) {
			e.printStackTrace();
			l = 0;
		}
		return l;
	}

	public static void clearData() {
		try {
			SharedPreferences share = getShare();
			// Removes every key in the preferences file.
			share.edit().clear().commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 向SharedPreferences写数据
	 * 
	 * @param key
	 * @param values
	 * @return
	 */

	public static boolean setLongValue(String key, long values) {
		// b becomes false only when getShare, edit, putLong or commit throws.
		boolean b = true;
		try {
			SharedPreferences share = getShare();
			Editor edi = share.edit();
			edi.putLong(key, values);
			edi.commit();
		} catch (Exception e) {
			e.printStackTrace();
			b = false;
		}

		return b;
	}

	public static boolean setFloatValue(String key, float values) {
		boolean b = true;
		try {
			SharedPreferences share = getShare();
			Editor edi = share.edit();
			edi.putFloat(key, values);
			edi.commit();
		} catch (Exception e) {
			e.printStackTrace();
			b = false;
		}

		return b;
	}

	public static boolean setInt(String key, int values) {
		boolean b = true;
		try {
			SharedPreferences share = getShare();
			Editor edi = share.edit();

			// 使用putInt()方法保存数据
			edi.putInt(key, values);
			edi.commit();
		} catch (Exception e) {
			e.printStackTrace();
			b = false;
		}

		return b;
	}
	/**
	 * 利用SharedPreferences取得数据
	 * 
	 * @param key
	 * @return
	 */

	public static int getInt(String key, int values) {
		// A missing key returns the caller's default, but a read that throws returns 0 whatever
		// default was passed.
		int b = 0;
		try {
			SharedPreferences share = getShare();
			b = share.getInt(key, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	public static void setObject(String key, String json) {
		try {
			SharedPreferences share = getShare();
			Editor edi = share.edit();

			// 使用putString()方法保存数据

			edi.putString(key, json);
			edi.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static String getObject(String key) {
		String json = "";
		try {
			SharedPreferences share = getShare();
			// A missing key yields the string "0", while a failed read keeps the initial empty
			// string.
			json = share.getString(key, "0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
