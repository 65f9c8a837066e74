/* A plain stand-in for the SDK maker's sign-in, billing and content servers: a small loopback HTTP server that
 * answers the endpoints the SDK calls, from what it was sent and what it holds in memory. Not the real service. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

/**
 * Starts the stand-in on 127.0.0.1 (a free port) and points the SDK at it through the system property
 * {@value #PROPERTY}, which PayConstants and KPSuperConstants read when they load: call {@link #start()} before the
 * SDK's classes load (in a test's @BeforeClass, or first thing in the example).
 */
public final class StandInServer implements HttpHandler {

    public static final String PROPERTY = "kpsdk.server";
    private static HttpServer http;

    /** Starts the server once per class loader (a Robolectric sandbox has its own), sets {@value #PROPERTY} and
     *  returns the base URL. */
    public static synchronized String start() {
        if (http == null) {
            try {
                http = bind();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            http.createContext("/", new StandInServer());
        }
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        System.setProperty(PROPERTY, base);
        return base;
    }

    public static synchronized void stop() {
        if (http != null)
            http.stop(0);
        http = null;
    }

    /** Binds the port the property names when it is free (the SDK's constants keep it after a stop), else a free one. */
    private static HttpServer bind() throws Exception {
        final HttpServer[] out = new HttpServer[1];
        final Exception[] err = new Exception[1];
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    String old = System.getProperty(PROPERTY, "");
                    int port = old.startsWith("http://127.0.0.1:") ? Integer.parseInt(old.substring(17)) : 0;
                    HttpServer s;
                    try {
                        s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                    } catch (java.io.IOException busy) {
                        s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                    }
                    s.start();
                    out[0] = s;
                } catch (Exception e) {
                    err[0] = e;
                }
            }
        });
        // the dispatcher thread inherits this thread's daemon flag: the server never keeps a JVM alive
        t.setDaemon(true);
        t.start();
        t.join();
        if (err[0] != null)
            throw err[0];
        return out[0];
    }

    /** The last SMS or e-mail code the server issued for a phone number or e-mail address (null if none). */
    public static String lastCode(String address) {
        synchronized (Endpoints.class) {
            return Endpoints.codes.get(address);
        }
    }

    /** Registers an account as if it had signed up; returns its user id (ucid). */
    public static String addAccount(String name, String phone, String password) {
        synchronized (Endpoints.class) {
            return Endpoints.register(name, phone, password).ucid;
        }
    }

    /** Id of the last order the server created (game order or platform-coin recharge), null if none. */
    public static String lastOrder() {
        synchronized (Endpoints.class) {
            return Endpoints.lastOrder;
        }
    }

    /** Marks an order paid, as the payment provider's notice would; a coin recharge credits the buyer's coins. */
    public static boolean markPaid(String orderId) {
        synchronized (Endpoints.class) {
            return Endpoints.markPaid(orderId);
        }
    }

    /** Gives a user a message (mid returned). */
    public static String giveMessage(String ucid, String title, String content) {
        synchronized (Endpoints.class) {
            return Endpoints.giveMessage(ucid, title, content);
        }
    }

    /** Gives an advert: type 1 account centre, 2 after sign-in (adid returned). */
    public static String giveAdvert(int type, String name, String url) {
        synchronized (Endpoints.class) {
            return Endpoints.giveAdvert(type, name, url);
        }
    }

    /** Gives a VIP activity (listed and shown as a banner). */
    public static void giveActivity(String title, String url) {
        synchronized (Endpoints.class) {
            Endpoints.giveActivity(title, url);
        }
    }

    /** Gives the notice shown over the game before it starts. */
    public static void giveNotice(String title, String content) {
        synchronized (Endpoints.class) {
            Endpoints.notice = new String[]{title, content};
        }
    }

    /** Gives the help list an entry. */
    public static void giveHelp(String title, String content) {
        synchronized (Endpoints.class) {
            Endpoints.help.add(Endpoints.m("title", title, "content", content));
        }
    }

    /** Gives the game a gift pack with this many codes (GiftId returned). */
    public static String giveGift(String name, String content, int count) {
        synchronized (Endpoints.class) {
            return Endpoints.giveGift(name, content, count);
        }
    }

    /** Gives a user a voucher worth this amount (in yuan); its code is returned. */
    public static String giveVoucher(String ucid, String amount) {
        synchronized (Endpoints.class) {
            return Endpoints.giveVoucher(ucid, amount);
        }
    }

    /** Publishes a file: kind "patch" (hot patch), "bundle" (code-push bundle), "apk" (game update), "assistant"
     *  (helper app) or "group" (players' group page); returns its URL. */
    public static String publish(String kind, String version, byte[] content) {
        try {
            synchronized (Endpoints.class) {
                return Endpoints.publish(start(), kind, version, content);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void handle(HttpExchange ex) {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=UTF-8";
        try {
            Endpoints.Req q = new Endpoints.Req();
            q.base = "http://127.0.0.1:" + ex.getLocalAddress().getPort();
            q.path = ex.getRequestURI().getRawPath();
            parse(ex.getRequestURI().getRawQuery(), q);
            parse(new String(read(ex.getRequestBody()), "UTF-8"), q);
            Object out;
            synchronized (Endpoints.class) {
                out = Endpoints.answer(q);
            }
            if (out == null) {
                status = 404;
                body = "not found".getBytes("UTF-8");
            } else if (out instanceof byte[]) {
                type = "application/octet-stream";
                body = (byte[]) out;
            } else {
                body = out.toString().getBytes("UTF-8");
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes();
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length);
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    private static void parse(String s, Endpoints.Req q) throws Exception {
        if (s == null || s.isEmpty())
            return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty())
                continue;
            int i = pair.indexOf('=');
            String name = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            q.add(name, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }
}
