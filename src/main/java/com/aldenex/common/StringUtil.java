/*
 * Null-safe checks for an empty string and for the mainland mobile number format.
 */
package com.aldenex.common;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	/** 大陆手机号：1开头的11位数字，第二位3-9 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * null或空串
	 */
	public static boolean isEmptyOrNull(String str) {
		// Only length counts, so a string of spaces is not empty.
		return str == null || str.length() == 0;
	}

	/**
	 * 是否为大陆手机号格式
	 */
	public static boolean isPhoneNumberFormat(String phone) {
		// There is no trimming: "13900000000" matches, while " 13900000000" and "12900000000" do
		// not.
		return phone != null && PHONE.matcher(phone).matches();
	}
}
