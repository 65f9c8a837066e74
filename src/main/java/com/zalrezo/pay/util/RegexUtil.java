package com.zalrezo.pay.util;

import java.util.regex.Pattern;

/**
 * 常用格式的正则校验
 */
public class RegexUtil {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	public static boolean matchesEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
