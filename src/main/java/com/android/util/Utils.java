/*
 * Static phone-number check. The regex must match the whole string, so a leading 0 or surrounding
 * spaces make it fail.
 */
package com.android.util;

public class Utils {

	/**
	 * 大陆手机号：11 位，以 13-19 开头
	 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		return phoneNumber != null && phoneNumber.matches("1[3-9]\\d{9}");
	}
}
