/*
 * Sends form-encoded POSTs and plain GETs over HttpURLConnection and returns the body as UTF-8
 * text, then turns replies into ResultWrapper or UCResultWrapper objects with a shared Jackson
 * ObjectMapper. Callers fetch text with doGet or doPost, pass it to one of the parse methods, and
 * for KP replies verify it with checkSign. Parse failures are logged and give null, or a wrapper
 * whose data is null, so callers test for null instead of catching.
 */
package com.zalrezo.pay.http;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.cjsdkencrypt.SDKCJEncrypt;
import com.zalrezo.cjsdkencrypt.SDKEncryptJni;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.DesUtil;
import com.zalrezo.pay.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * HTTP 请求与返回数据的转换。
 * 请求超时时 doGet/doPost 返回字符串 "timeout"，由调用方转成 BaseException。
 */
public final class HttpToolkit {
    private static final String TIMEOUT = "timeout";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 20000;
    /** 服务器签名所用密钥的序号（与 SignedRequest 相同） */
    private static final int SIGN_KEY_INDEX = 8;

    private static HttpToolkit instance;
    /**
     * Shared by every parse method and configured once in the static block below.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        // Unknown JSON fields are skipped instead of failing the whole parse, so replies carrying
        // extra fields still map.
        MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    private HttpToolkit() {
    }

    public static synchronized HttpToolkit getInstance() {
        if (instance == null) {
            instance = new HttpToolkit();
        }
        return instance;
    }

    public String doGet(String url) throws BaseException {
        // A null body makes send skip all POST setup, so the connection keeps its default GET.
        return send(url, null);
    }

    /**
     * 以 application/x-www-form-urlencoded（UTF-8）提交参数
     */
    public String doPost(String url, List<NameValuePair> params) throws BaseException {
        StringBuilder body = new StringBuilder();
        try {
            if (params != null) {
                for (NameValuePair pair : params) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // Names and values are encoded separately and a null value is sent empty; e.g.
                    // name "a b" with value null becomes a+b=.
                    body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
                }
            }
        } catch (IOException e) {
            // Reached when URLEncoder reports UTF-8 as unsupported, the one IOException the
            // encoding loop can raise.
            throw new BaseException(e);
        }
        return send(url, body.toString());
    }

    private String send(String url, String body) throws BaseException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // Any non-null body, even an empty one, makes a POST; fixed-length streaming sends
            // exactly the encoded byte count.
            if (body != null) {
                byte[] bytes = body.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int status = conn.getResponseCode();
            // Any status other than 200 becomes a BaseException carrying the code, e.g. "HTTP
            // 500".
            if (status != HttpURLConnection.HTTP_OK) {
                throw new BaseException("HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } catch (SocketTimeoutException e) {
            // This catch must stay above the IOException one because SocketTimeoutException is its
            // subclass; a timeout returns the marker string instead of throwing.
            return TIMEOUT;
        } catch (IOException e) {
            throw new BaseException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 解析 KP 返回包，data 保持原样（如 DES 文本）；无法解析时返回 null
     */
    public static <T> ResultWrapper<T> dataSwitch(String json, Class<T> cls) {
        try {
            // Jackson leaves data as whatever JSON type it holds, such as a String or a Map,
            // without converting it.
            return MAPPER.readValue(json, ResultWrapper.class);
        } catch (Exception e) {
            LogUtil.e("HttpToolkit.dataSwitch: " + e.getMessage());
            return null;
        }
    }

    /**
     * 解析 KP 返回包，data 为 DES 文本时解密并转换成 cls；cls 为 null 时 data 保持原样
     */
    public static <T> ResultWrapper<T> dataSwitchAndDecodeData(String json, Class<T> cls) {
        ResultWrapper wrapper = dataSwitch(json, null);
        // Returned as it is when parsing failed, no class was asked for, or data is not a string.
        if (wrapper == null || cls == null || !(wrapper.getData() instanceof String)) {
            return wrapper;
        }
        String data = ((String) wrapper.getData()).trim();
        try {
            // Blank data becomes null; otherwise the DES text is decoded and its JSON mapped to
            // cls.
            wrapper.setData(TextUtils.isEmpty(data) ? null : MAPPER.readValue(DesUtil.decode(data), cls));
        } catch (Exception e) {
            LogUtil.e("HttpToolkit.dataSwitchAndDecodeData: " + e.getMessage());
            // A decode or mapping failure clears data but still returns the wrapper, so code,
            // message and sign stay usable.
            wrapper.setData(null);
        }
        return wrapper;
    }

    /**
     * 解析 KP 返回包，data 为 JSON 对象时转换成 cls
     */
    public static <T> ResultWrapper<T> kpDataSwitch(String json, Class<T> cls) {
        ResultWrapper wrapper = dataSwitch(json, null);
        if (wrapper != null && cls != null && wrapper.getData() != null) {
            try {
                // convertValue rebinds the already parsed tree, such as a Map, into cls without
                // going back through text.
                wrapper.setData(MAPPER.convertValue(wrapper.getData(), cls));
            } catch (Exception e) {
                LogUtil.e("HttpToolkit.kpDataSwitch: " + e.getMessage());
                wrapper.setData(null);
            }
        }
        return wrapper;
    }

    /**
     * 解析 UC 返回包，Data 转换成 cls；cls 为 UCResultWrapper.class 时 Data 保持原样
     */
    public static <T> UCResultWrapper<T> ucDataSwitch(String json, Class<T> cls) {
        UCResultWrapper wrapper;
        try {
            wrapper = MAPPER.readValue(json, UCResultWrapper.class);
        } catch (Exception e) {
            LogUtil.e("HttpToolkit.ucDataSwitch: " + e.getMessage());
            return null;
        }
        // Passing UCResultWrapper.class as cls keeps Data raw, the same as passing null.
        if (cls != null && cls != UCResultWrapper.class && wrapper.getData() != null) {
            try {
                wrapper.setData(MAPPER.convertValue(wrapper.getData(), cls));
            } catch (Exception e) {
                LogUtil.e("HttpToolkit.ucDataSwitch: " + e.getMessage());
                wrapper.setData(null);
            }
        }
        return wrapper;
    }

    /**
     * 校验 KP 返回包的签名（本 SDK 的 tag 与 imei）
     */
    public static boolean checkSign(ResultWrapper wrapper, Context context) {
        return checkSignBySuper(wrapper, context, PayConstants.TAG, PayConstants.IMEI);
    }

    /**
     * sign = Encrypt(type 6, 序号 8) 作用于 code + msg + tag + imei（null 按空串）
     */
    public static boolean checkSignBySuper(ResultWrapper wrapper, Context context, String tag, String imei) {
        // A missing wrapper or sign counts as a failed check.
        if (wrapper == null || wrapper.getSign() == null) {
            return false;
        }
        SDKCJEncrypt encrypt = new SDKCJEncrypt();
        // Nulls become empty strings before joining; e.g. code 1, msg "ok", tag "t" and a null
        // imei give the source "1okt".
        encrypt.setSource(text(wrapper.getCode()) + text(wrapper.getMsg()) + text(tag) + text(imei));
        encrypt.setCryptType(6);
        encrypt.setIndex(SIGN_KEY_INDEX);
        // Compared with equals on the returned string, so a null result from Encrypt fails the
        // check.
        return wrapper.getSign().equals(SDKEncryptJni.getInstance().Encrypt(encrypt, null));
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }
}
