/*
 * Encrypts and decrypts text with DES in CBC mode under one of two fixed keys, with Base64 text on
 * the encrypted side. encode/decode and encodeUC/decodeUC differ only in which key they pass. A
 * fresh Cipher is built for every call, so the methods share no mutable state.
 */
package com.zalrezo.pay.util;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES 加解密：DES/CBC/PKCS5Padding，向量与密钥相同，明文按 UTF-8，密文为 Base64 文本。
 * encode/decode 用于 KP 接口数据、保存的密码和配置文件，encodeUC/decodeUC 用于 UC 接口的 Data。
 * 空串或出错时返回 ""。
 */
public class DesUtil {

	private static final String KP_KEY = "kpsdk#01";
	private static final String UC_KEY = "ucsdk#01";

	public static String encode(String text) {
		return encrypt(text, KP_KEY);
	}

	public static String decode(String text) {
		return decrypt(text, KP_KEY);
	}

	public static String encodeUC(String text) {
		return encrypt(text, UC_KEY);
	}

	public static String decodeUC(String text) {
		return decrypt(text, UC_KEY);
	}

	private static String encrypt(String text, String key) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 on one line; decrypt reads with DEFAULT, which also accepts
			// line breaks.
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtil.e("DesUtil.encrypt: " + e.getMessage());
			return "";
		}
	}

	private static String decrypt(String text, String key) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		try {
			// Bad Base64, a wrong key or bad padding all return "", the same as an empty input, so
			// callers can't tell these cases apart.
			byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.DEFAULT));
			return new String(out, "UTF-8");
		} catch (Exception e) {
			LogUtil.e("DesUtil.decrypt: " + e.getMessage());
			return "";
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		// The key bytes also serve as the IV, so a key must be exactly 8 UTF-8 bytes. DESKeySpec
		// reads the first 8 bytes, and a DES IV of any other length makes init throw.
		byte[] keyBytes = key.getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
				new IvParameterSpec(keyBytes));
		return cipher;
	}
}
