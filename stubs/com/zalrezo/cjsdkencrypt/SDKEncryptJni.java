// Stand-in for the native signing library (not served), in Java. Each result is 32 lowercase hex digits of MD5 over
// the UTF-8 bytes of: cryptType 0, the source; cryptType 6, the source followed by key[index], where key is
// PayConstants.oauthkeys (index 0-3) followed by KPSuperConstants.keys (index 4-11). Any other type gives null.
package com.zalrezo.cjsdkencrypt;

import com.beltato.supersdk.api.KPSuperConstants;
import com.zalrezo.pay.constants.PayConstants;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SDKEncryptJni {
    private static SDKEncryptJni instance;

    public static synchronized SDKEncryptJni getInstance() {
        if (instance == null) {
            instance = new SDKEncryptJni();
        }
        return instance;
    }

    public String Encrypt(SDKCJEncrypt encrypt, Object reserved) {
        switch (encrypt.getCryptType()) {
        case 0:
            return md5(encrypt.getSource());
        case 6:
            return md5(encrypt.getSource() + key(encrypt.getIndex()));
        default:
            return null;
        }
    }

    private static String key(int index) {
        if (index < PayConstants.oauthkeys.length) {
            return PayConstants.oauthkeys[index];
        }
        return KPSuperConstants.keys[index - PayConstants.oauthkeys.length];
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
