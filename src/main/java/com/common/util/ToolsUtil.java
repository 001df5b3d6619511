/*
 * Checks mainland mobile numbers and resident ID numbers, and converts dp to pixels.
 */
package com.common.util;

import android.content.res.Resources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @Description:手机号、身份证号校验与单位换算
 */
public class ToolsUtil {

	/** 18 位身份证前 17 位的加权因子 */
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和除以 11 的余数对应的校验码 */
	private static final String ID_CHECK_CODES = "10X98765432";

	/**
	 * 是否为 11 位大陆手机号（1 开头，第二位 3-9）
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/**
	 * 校验身份证号（15 位或 18 位）。
	 * 
	 * @return 有效时返回常量 ""（调用方按引用比较），否则返回错误提示
	 */
	public static String isIdCard(String idCard) {
		// Trimmed and upper-cased so a lowercase x check character is accepted; null becomes empty
		// and fails the length check.
		String id = idCard == null ? "" : idCard.trim().toUpperCase(Locale.getDefault());
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位";
		}
		if (!id.matches(id.length() == 15 ? "\\d{15}" : "\\d{17}[\\dX]")) {
			return id.length() == 15 ? "15位身份证号码应全部为数字" : "18位身份证号码除最后一位外都应为数字";
		}
		// 15 位号码的出生年份只有两位，均为 19xx 年
		String birthday = id.length() == 15 ? "19" + id.substring(6, 12) : id.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		// Strict parsing rejects impossible dates such as month 13 or February 30 instead of
		// rolling them over.
		format.setLenient(false);
		try {
			Date date = format.parse(birthday);
			// Both strings are eight digits, so comparing them as text orders them as dates.
			if (date.after(new Date()) || birthday.compareTo("19000101") < 0) {
				return "身份证号码中的出生日期无效";
			}
		} catch (ParseException e) {
			return "身份证号码中的出生日期无效";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
			}
			// Example: a weighted sum of 250 leaves 250 % 11 = 8, and index 8 of ID_CHECK_CODES is
			// '4', so the last character must be 4.
			if (ID_CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
				return "身份证号码校验位错误，不是有效的身份证号码";
			}
		}
		return "";
	}

	/**
	 * dp 转为像素（四舍五入）
	 */
	public static int dp2px(Resources resources, int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
		// plus 0.5 gives 28 pixels.
		return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
	}
}
