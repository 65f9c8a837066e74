/*
 * Static checks used across the SDK: reading a flag from a section-based text file, spotting
 * expired-login reply codes, testing connectivity, and validating phone numbers, passwords and
 * account names. The account-name rule combines length(), which counts non-ASCII characters as 2,
 * with a letter, digit or Chinese pattern. inputFilterSpace changes an EditText by appending a
 * filter and keeps any filters it already has.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.model.response.ResultWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.regex.Pattern;

/**
 * 校验工具：接口调用校验、返回码、网络状态和各类输入格式
 */
public class CheckUtil {

	private static final String CHECK_SECTION = "kpsuper_check_code";
	/**
	 * Exactly 11 digits starting with 1, with no spaces, separators or country code.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern LETTER_DIGIT = Pattern.compile("^[A-Za-z0-9]+$");
	private static final Pattern LETTER_DIGIT_CHINESE = Pattern.compile("^[A-Za-z0-9\\u4e00-\\u9fa5]+$");

	/**
	 * 读取 super SDK 写入的校验文件（IniFileCache.saveCheckCode），
	 * 该接口经 super SDK 调用时返回 "1"，否则返回 ""
	 */
	public static String checkMethValid(String code) {
		String path;
		// Uses external storage when it is mounted; otherwise it uses the same relative path under
		// the download cache directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().toString() + File.separator
					+ PayConstants.KP_FOLDER_PATH + PayConstants.KP_CHECK_PATH + "BeltatoSuperCheck.txt";
		} else {
			path = Environment.getDownloadCacheDirectory().toString() + File.separator
					+ PayConstants.KP_FOLDER_PATH + PayConstants.KP_CHECK_PATH + "BeltatoSuperCheck.txt";
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(path));
			String section = null;
			String line;
			while ((line = reader.readLine()) != null) {
				// A whole line in brackets starts a section, and later key lines belong to it
				// until the next header.
				if (line.matches("^\\[.*\\]$")) {
					String title = line.trim();
					section = title.substring(1, title.length() - 1);
					continue;
				}
				// A line must split into exactly two parts, so a value containing "=" never
				// matches. The key is compared untrimmed and the first match wins. With a line
				// "abc=1" under [kpsuper_check_code], checkMethValid("abc") returns "1".
				String[] parts = line.split("=");
				if (CHECK_SECTION.equals(section) && parts.length == 2 && parts[0].equals(code)) {
					return parts[1];
				}
			}
		} catch (Exception e) {
			// A missing file or read error is logged and ends with the "" fallback.
			LogUtil.e("CheckUtil.checkMethValid: " + e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
		return "";
	}

	/**
	 * 返回码 201/202 表示登录已失效：提示信息，清除登录并通知游戏注销，返回 false
	 */
	public static boolean checkCode(ResultWrapper wrapper, Context context) {
		// A null wrapper returns false without a toast or logout.
		if (wrapper == null) {
			return false;
		}
		Integer code = wrapper.getCode();
		// Any other code, including null, returns true. True only means the login is still valid,
		// so callers must still check for code 1 themselves.
		if (code != null && (code == 201 || code == 202)) {
			ToastUtil.showToast(wrapper.getMsg(), context);
			UserUtil.setLoginResult(null);
			if (CallbackManager.getInstance().getLogoutCallBack() != null) {
				CallbackManager.getInstance().getLogoutCallBack().onLogout();
			}
			return false;
		}
		return true;
	}

	public static boolean checkNetworkConnection(Context context) {
		// Requires the network-state permission; with no active network the result is false.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isPhoneNumberValid(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	/**
	 * 显示长度：中文等非 ASCII 字符算 2，其余算 1
	 */
	public static int length(String text) {
		if (text == null) {
			return 0;
		}
		int length = 0;
		for (int i = 0; i < text.length(); i++) {
			// For "ab中" this gives 1 + 1 + 2 = 4.
			length += text.charAt(i) < 128 ? 1 : 2;
		}
		return length;
	}

	/**
	 * 密码长度为 6-29 位
	 */
	public static boolean checkpwdValid(String pwd) {
		// Counts UTF-16 characters, not the display length used for account names.
		return pwd != null && pwd.length() >= 6 && pwd.length() <= 29;
	}

	public static boolean checkEmailValid(String email) {
		return RegexUtil.matchesEmail(email);
	}

	/**
	 * 账号只能是 6-20 位字母、数字或中文
	 */
	public static boolean checkUserName(String name) {
		int length = length(name);
		// Length is checked first, so null (length 0) fails before the pattern runs. Three Chinese
		// characters count 6 and pass; "abc中" counts 5 and fails.
		return length >= 6 && length <= 20 && checkUserNameValid(name);
	}

	/**
	 * 账号只含字母、数字或中文
	 */
	public static boolean checkUserNameValid(String name) {
		return isLetterDigitOrChinese(name);
	}

	public static boolean isLetterDigit(String text) {
		return text != null && LETTER_DIGIT.matcher(text).matches();
	}

	public static boolean isLetterDigitOrChinese(String text) {
		return text != null && LETTER_DIGIT_CHINESE.matcher(text).matches();
	}

	/**
	 * 输入框不接受空格
	 */
	public static void inputFilterSpace(EditText editText) {
		InputFilter noSpace = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				String text = source.subSequence(start, end).toString();
				// Returning null keeps the input as typed. Otherwise the chunk is inserted without
				// spaces, so a pasted "a b" becomes "ab". Only the space character is removed, not
				// tabs.
				return text.contains(" ") ? text.replace(" ", "") : null;
			}
		};
		InputFilter[] filters = editText.getFilters();
		// Existing filters, such as a length limit, are kept. Calling this twice adds a second
		// space filter.
		InputFilter[] all = new InputFilter[filters.length + 1];
		System.arraycopy(filters, 0, all, 0, filters.length);
		all[filters.length] = noSpace;
		editText.setFilters(all);
	}
}
