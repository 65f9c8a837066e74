/*
 * Produces lowercase hexadecimal MD5 digests of a string's bytes or of a whole file's contents,
 * returning 32 characters, or null when hashing fails.
 */
package com.zalrezo.pay.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * MD5 加密工具类
 * 
 */
public class MD5Util {

	/**
	 * @param source
	 *            源字符串
	 * @return String 字符串加密后返回 将字符串加密成MD5值
	 */
	public final static String MD5(String source) {

		if (source != null) {
			char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
					'9', 'a', 'b', 'c', 'd', 'e', 'f' };
			try {
				// getBytes uses the platform default charset, so non-ASCII text can hash
				// differently on devices with different defaults.
				byte[] strTemp = source.getBytes();
				MessageDigest mdTemp = MessageDigest.getInstance("MD5");
				mdTemp.update(strTemp);
				byte[] md = mdTemp.digest();
				int j = md.length;
				char str[] = new char[j * 2];
				int k = 0;
				for (int i = 0; i < j; i++) {
					byte byte0 = md[i];
					// The byte widens to a signed int before the shift, and masking with 0xF keeps
					// one nibble: byte 0xAB (-85) gives 0xA, then 0xB, written as "ab".
					str[(k++)] = hexDigits[(byte0 >>> 4 & 0xF)];
					str[(k++)] = hexDigits[(byte0 & 0xF)];
				}
				return new String(str);
			} catch (Exception e) {
			}
		}
		// Reached when source is null or when the digest throws.
		return null;
	}

	/**
	 *  Method getMD5ByFile.  获取文件的hashcode
	 * @param file
	 * @return String
	 */
	public static String getMd5ByFile(File file) throws FileNotFoundException {
		String value = null;
		// Opened outside the try, so a missing file throws FileNotFoundException instead of
		// returning null.
		FileInputStream in = new FileInputStream(file);

		try {
			MappedByteBuffer byteBuffer = in.getChannel().map(
					FileChannel.MapMode.READ_ONLY, 0, file.length());
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(byteBuffer);
			// Signum 1 keeps the value positive; padded to 32 lowercase hex digits.
			BigInteger bi = new BigInteger(1, md5.digest());
			value = String.format("%032x", bi);

		} catch (Exception e) {
			return null;

		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return value;
	}
}
