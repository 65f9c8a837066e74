/*
 * Single blocking helper that form-encodes a map, POSTs it and returns the whole response body as
 * UTF-8 text.
 */
package com.zalrezo.codepush.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求
 */
public class NetUtil {

    /**
     * 以表单方式POST参数，返回响应内容
     */
    public static String doPost(String url, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append("&");
            }
            // Keys and values are URL-encoded as UTF-8, null values are sent as "null", and pairs
            // follow the map's iteration order. Example: {a=x y} gives a=x+y.
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // HttpURLConnection throws an IOException here for status 400 and above, so an error
            // reply reaches the caller as an exception rather than as a body.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                result.write(buffer, 0, len);
            }
            in.close();
            return result.toString("UTF-8");
        } finally {
            // disconnect runs whether the exchange succeeded or threw.
            conn.disconnect();
        }
    }
}
