/*
 * Keeps the parameter list for one signed request, held in requestParams. Each step of the request
 * reads that list and then replaces it. The key index is drawn once per instance, so the r value
 * that is sent always matches the key used to sign.
 */
package com.zalrezo.pay.base;

import android.content.Context;

import com.zalrezo.cjsdkencrypt.SDKCJEncrypt;
import com.zalrezo.cjsdkencrypt.SDKEncryptJni;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.model.response.LoginResult;
import com.zalrezo.pay.util.KPAppSetting;
import com.zalrezo.pay.util.UserUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * KP 接口请求的基类。子类先调 execute 加入公共参数，再加入自己的参数，
 * 然后调 run 签名，最后用 buildGetUrl 拼 GET 地址或直接 POST requestParams。
 */
public class BaseHttpRequest {
    protected Context mContext;
    protected List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
    /** 签名密钥序号，取自 PayConstants.oauthkeys，作为参数 r 发送 */
    private int keyIndex = new Random().nextInt(PayConstants.oauthkeys.length);
    /**
     * Empty unless setGameserver is called before execute. It is always sent.
     */
    private String gameserver = "";

    public BaseHttpRequest(Context context) {
        this.mContext = context;
    }

    /**
     * 加入所有请求都需要的公共参数
     */
    public Object execute(Object params) throws BaseException {
        // Before sign-in there is no login result. Then token and openid are sent as empty
        // strings, and those empty strings are still part of the signature.
        LoginResult login = UserUtil.getLoginResult();
        add("devicetype", "android");
        add("imei", PayConstants.IMEI);
        add("tag", PayConstants.TAG);
        add("tagid", PayConstants.TAG_ID);
        add("gameserver", gameserver);
        add("channelname", PayConstants.PARAM);
        add("version", PayConstants.APP_VERSION);
        add("appid", PayConstants.APPID);
        add("channelkey", PayConstants.CHANNEL_KEY);
        add("gameid", PayConstants.GAME_ID);
        add("jarver", PayConstants.JAR_VERSION);
        add("r", keyIndex + "");
        add("token", login == null ? "" : login.getAccesstoken());
        add("openid", login == null ? "" : login.getOpenid());
        // Device details come from stored settings. A missing value becomes an empty string
        // through add.
        KPAppSetting setting = KPAppSetting.getInstance(mContext);
        add("devicebrandname", setting.loadKey("DeviceBrandName"));
        add("devicename", setting.loadKey("DeviceName"));
        add("resolution", setting.loadKey("Resolution"));
        add("ostypeversion", setting.loadKey("OSTypeVersion"));
        add("networktype", setting.loadKey("MobileNetworkTypeId"));
        add("productsdkversion", setting.loadKey("ProductSDKVersion"));
        add("devicemac", setting.loadKey("devicemac"));
        add("networkoperator", setting.loadKey("networkoperator"));
        return null;
    }

    /**
     * 签名：参数按名字排序，拼接各参数值，以 r 选中的密钥做 type 6 加密，结果作为 sign 加在最后
     */
    public Object run() throws BaseException {
        // Null values are turned into empty strings so the signed text and the sent values match.
        List<NameValuePair> sorted = new ArrayList<NameValuePair>();
        for (NameValuePair pair : requestParams) {
            sorted.add(new BasicNameValuePair(pair.getName(), pair.getValue() == null ? "" : pair.getValue()));
        }
        // The sort compares names case by case, and since Collections.sort is stable, duplicate
        // names keep the order they were added in.
        Collections.sort(sorted, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair p1, NameValuePair p2) {
                return p1.getName().compareTo(p2.getName());
            }
        });
        // Only the values are joined, with no names and no separators. For example, a=1 and b=23
        // give "123".
        StringBuilder source = new StringBuilder();
        for (NameValuePair pair : sorted) {
            source.append(pair.getValue());
        }
        SDKCJEncrypt encrypt = new SDKCJEncrypt();
        encrypt.setSource(source.toString());
        encrypt.setCryptType(6);
        encrypt.setIndex(keyIndex);
        // sign is added after sorting, so it comes last and is not part of its own source text.
        sorted.add(new BasicNameValuePair("sign", SDKEncryptJni.getInstance().Encrypt(encrypt, null)));
        // The sorted list replaces the old one, so buildGetUrl sends parameters in name order. A
        // second call to run would include the first sign in the new source text.
        requestParams = sorted;
        return null;
    }

    /**
     * baseUrl 加上 URL 编码（UTF-8）后的 requestParams
     */
    public String buildGetUrl(String baseUrl) {
        StringBuilder sb = new StringBuilder(baseUrl);
        sb.append("?");
        try {
            for (NameValuePair pair : requestParams) {
                // Only values are URL-encoded, and names are written as they are.
                sb.append(pair.getName()).append("=")
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"))
                        .append("&");
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 总是可用
        }
        // Removes the trailing '&'. When there are no parameters it removes the '?' instead, so
        // "u" stays "u".
        return sb.substring(0, sb.length() - 1);
    }

    public void setGameserver(String gameserver) {
        this.gameserver = gameserver;
    }

    private void add(String name, String value) {
        // Null values are stored as empty strings so later steps never see a null.
        requestParams.add(new BasicNameValuePair(name, value == null ? "" : value));
    }
}
