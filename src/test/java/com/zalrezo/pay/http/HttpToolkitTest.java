/*
 * Tests `HttpToolkit`'s signing on both sides of a round trip. A loopback `HttpServer` records the
 * request's query and recomputes its sign from the sorted values plus an `oauthkeys` entry. It
 * then answers with an envelope whose data is DES-encoded and whose sign depends on the request's
 * tag and imei. The server thread and the test share `received` and the two volatile flags, so the
 * test reads what the server saw and can make the next answer carry a wrong sign.
 */
package com.zalrezo.pay.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.beltato.supersdk.api.KPSuperConstants;
import com.sun.net.httpserver.HttpServer;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.UpdateVersionResult;
import com.zalrezo.pay.request.UserInfoRequest;
import com.zalrezo.pay.util.DesUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A KP request (version check, key 23) against a loopback server that checks its sign and answers an envelope. */
@RunWith(RobolectricTestRunner.class)
public class HttpToolkitTest {
    private HttpServer server;
    /**
     * A `TreeMap` keeps parameters in key order, which fixes the order in which their values are
     * joined for the sign.
     */
    private final Map<String, String> received = new TreeMap<>();
    private volatile boolean requestSignOk;
    private volatile boolean answerBadSign;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the test reads the chosen one from
        // `getAddress()`.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ver", exchange -> {
            received.clear();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                // Splitting at the first `=` only keeps any later `=` inside the value.
                String[] kv = pair.split("=", 2);
                received.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            StringBuilder source = new StringBuilder();
            // Values are joined in key order with the `sign` parameter left out. For example,
            // `imei=imei1` then `r=…` then `tag=tag1` contribute `imei1`, the value of `r`, then
            // `tag1`, in that order.
            for (Map.Entry<String, String> e : received.entrySet()) {
                if (!e.getKey().equals("sign")) {
                    source.append(e.getValue());
                }
            }
            // The value of parameter `r` selects which `oauthkeys` entry is appended before
            // hashing.
            String key = PayConstants.oauthkeys[Integer.parseInt(received.get("r"))];
            requestSignOk = md5(source + key).equals(received.get("sign"));
            // The answer's sign is the MD5 of code, msg, the request's tag and imei, and
            // `keys[4]`. With the values this test sets, that is the MD5 of `1oktag1imei1`
            // followed by `keys[4]`.
            String sign = md5("1" + "ok" + received.get("tag") + received.get("imei") + KPSuperConstants.keys[4]);
            String body = "{\"code\":1,\"msg\":\"ok\",\"data\":\"" + DesUtil.encode("{\"pver\":\"2.0\",\"purl\":\"http://dl\"}")
                    + "\",\"sign\":\"" + (answerBadSign ? sign.substring(1) + "0" : sign) + "\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as the content length, which matters because the
            // Chinese-free JSON is still measured as UTF-8 bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void signedRequestAndSignedEnvelope() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // These static values are what the request carries; the server echoes tag and imei into
        // its own sign, and `tagid` is checked below.
        PayConstants.TAG = "tag1";
        PayConstants.TAG_ID = "tagid1";
        PayConstants.IMEI = "imei1";
        // Key "23" is pointed at the loopback server, so the version check goes to `/ver` on the
        // chosen port.
        NetAddressUriSetting.getInstance(context).saveKey("23", "http://127.0.0.1:" + server.getAddress().getPort() + "/ver");

        ResultWrapper<UpdateVersionResult> good = HttpToolkit.dataSwitchAndDecodeData(check(context), UpdateVersionResult.class);
        assertTrue(requestSignOk);
        assertEquals("1.0", received.get("ver"));
        assertEquals("tagid1", received.get("tagid"));
        assertEquals(1, good.getCode().intValue());
        assertEquals("2.0", good.getData().getPver());
        // `checkSign` succeeds here because the server signed with the same tag, imei and key that
        // the client holds.
        assertTrue(HttpToolkit.checkSign(good, context));

        answerBadSign = true;
        // `dataSwitch` with a null class reads only the envelope; with the altered sign, the check
        // must fail.
        assertFalse(HttpToolkit.checkSign(HttpToolkit.dataSwitch(check(context), null), context));
    }

    private static String check(Context context) throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ver", "1.0"));
        // `checkVersion` sends the given `ver` parameter, while the other parameters the server
        // reads come from the shared constants.
        return new UserInfoRequest(context).checkVersion(params);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, so 0x0a gives `0a`, and 16 bytes
            // give a 32-character string.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Checked exceptions from the digest lookup are rethrown unchecked, so callers inside
            // the server lambda need no handling.
            throw new IllegalStateException(e);
        }
    }
}
