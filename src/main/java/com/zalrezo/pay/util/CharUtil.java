/*
 * Builds random alphanumeric strings and forwards phone-number checks to CheckUtil.
 */
package com.zalrezo.pay.util;

import java.util.Random;

/**
 * 字符串工具
 */
public class CharUtil {

	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final Random RANDOM = new Random();

	/**
	 * length 位的随机字母数字串
	 */
	public static String getRandomString(int length) {
		// A negative length throws here and zero gives an empty string. Each character is drawn
		// with equal chance from the 62 in CHARS.
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * 是否为手机号（用手机号注册的账号，用户名就是手机号）
	 */
	public static boolean isPhoneNumber(String text) {
		return CheckUtil.isPhoneNumberValid(text);
	}
}
