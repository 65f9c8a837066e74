/* A plain stand-in for the SDK maker's sign-in, billing and content servers: a small loopback HTTP server that
 * answers the endpoints the SDK calls, from what it was sent and what it holds in memory. Not the real service. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts the stand-in on 127.0.0.1 (a free port) and points the SDK at it through the system property
 * {@value #PROPERTY}, which PayConstants and KPSuperConstants read when they load: call {@link #start()} before the
 * SDK's classes load (first thing in a test run or in the example). One server and one state serve the whole JVM:
 * a Robolectric sandbox loads its own copy of this class, which hands every call to the system class loader's copy.
 */
public final class StandInServer implements HttpHandler {

    public static final String PROPERTY = "kpsdk.server";
    private static final Class<?> HOME = home();
    private static HttpServer http;

    /** Starts the server (once per JVM), sets {@value #PROPERTY} to its base URL and returns that URL. */
    public static String start() {
        return (String) api("start");
    }

    public static void stop() {
        api("stop");
    }

    /** The last SMS or e-mail code the server issued for a phone number or e-mail address, or the last picture code
     *  for a user id (gifts) or a device imei (sign-up by name); null if none. */
    public static String lastCode(String address) {
        return (String) api("lastCode", address);
    }

    /** Registers an account as if it had signed up (replacing one with the same name or phone); returns its ucid. */
    public static String addAccount(String name, String phone, String password) {
        return (String) api("addAccount", name, phone, password);
    }

    /** Gives the account of this name an e-mail address, as if it had bound one. */
    public static void giveEmail(String name, String email) {
        api("giveEmail", name, email);
    }

    /** Id of the last order the server created (game order or platform-coin recharge), null if none. */
    public static String lastOrder() {
        return (String) api("lastOrder");
    }

    /** Marks an order paid, as the payment provider's notice would; a coin recharge credits the buyer's coins. */
    public static boolean markPaid(String orderId) {
        return (Boolean) api("markPaid", orderId);
    }

    /** Gives a user a message (mid returned). */
    public static String giveMessage(String ucid, String title, String content) {
        return (String) api("giveMessage", ucid, title, content);
    }

    /** Gives an advert: type 1 account centre, 2 after sign-in (adid returned). */
    public static String giveAdvert(int type, String name, String url) {
        return (String) api("giveAdvert", type, name, url);
    }

    /** Takes an advert off the server again. */
    public static void dropAdvert(String adid) {
        api("dropAdvert", adid);
    }

    /** Gives a VIP activity (listed and shown as a banner). */
    public static void giveActivity(String title, String url) {
        api("giveActivity", title, url);
    }

    /** Gives the notice shown over the game before it starts. */
    public static void giveNotice(String title, String content) {
        api("giveNotice", title, content);
    }

    /** Gives the help list an entry. */
    public static void giveHelp(String title, String content) {
        api("giveHelp", title, content);
    }

    /** Gives the game a gift pack with this many codes (GiftId returned). */
    public static String giveGift(String name, String content, int count) {
        return (String) api("giveGift", name, content, count);
    }

    /** Gives a user a voucher worth this amount (in yuan); its code is returned. */
    public static String giveVoucher(String ucid, String amount) {
        return (String) api("giveVoucher", ucid, amount);
    }

    /** Publishes a file: kind "patch" (hot patch), "bundle" (code-push bundle), "apk" (game update), "assistant"
     *  (helper app), "group" (players' group page), "wechat" (WeChat download page) or "vouchers" (vouchers page);
     *  returns its URL. */
    public static String publish(String kind, String version, byte[] content) {
        return (String) api("publish", kind, version, content);
    }

    /** The parameters each request to an address key (such as "22") carried, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> requests(String key) {
        return (List<Map<String, String>>) api("requests", key);
    }

    /** Marks an account whose sign-in asks for the anti-addiction registration while it has no ID card. */
    public static void askAntiAddiction(String ucid) {
        api("askAntiAddiction", ucid);
    }

    private static Class<?> home() {
        try {
            return Class.forName(StandInServer.class.getName(), true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            return StandInServer.class;
        }
    }

    /** Runs a call in the system class loader's copy of this class (its arguments and results are JDK types). */
    private static Object api(String op, Object... args) {
        try {
            if (HOME != StandInServer.class) {
                Method m = HOME.getDeclaredMethod("api", String.class, Object[].class);
                m.setAccessible(true);
                return m.invoke(null, op, args);
            }
            synchronized (Endpoints.class) {
                return here(op, args);
            }
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new IllegalStateException(e.getCause());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object here(String op, Object[] a) throws Exception {
        if (op.equals("start")) {
            if (http == null) {
                http = bind();
                http.createContext("/", new StandInServer());
            }
            String base = "http://127.0.0.1:" + http.getAddress().getPort();
            System.setProperty(PROPERTY, base);
            return base;
        }
        if (op.equals("stop")) {
            if (http != null)
                http.stop(0);
            http = null;
            return null;
        }
        if (op.equals("lastCode"))
            return Endpoints.codes.get((String) a[0]);
        if (op.equals("addAccount"))
            return Endpoints.register((String) a[0], (String) a[1], (String) a[2]).ucid;
        if (op.equals("giveEmail"))
            Endpoints.find(0, (String) a[0]).email = (String) a[1];
        if (op.equals("lastOrder"))
            return Endpoints.lastOrder;
        if (op.equals("markPaid"))
            return Endpoints.markPaid((String) a[0]);
        if (op.equals("giveMessage"))
            return Endpoints.giveMessage((String) a[0], (String) a[1], (String) a[2]);
        if (op.equals("giveAdvert"))
            return Endpoints.giveAdvert((Integer) a[0], (String) a[1], (String) a[2]);
        if (op.equals("dropAdvert"))
            Endpoints.adverts.removeIf(ad -> ad.get("adid").equals(a[0]));
        if (op.equals("giveActivity"))
            Endpoints.giveActivity((String) a[0], (String) a[1]);
        if (op.equals("giveNotice"))
            Endpoints.notice = new String[]{(String) a[0], (String) a[1]};
        if (op.equals("giveHelp"))
            Endpoints.help.add(Endpoints.m("title", a[0], "content", a[1]));
        if (op.equals("giveGift"))
            return Endpoints.giveGift((String) a[0], (String) a[1], (Integer) a[2]);
        if (op.equals("giveVoucher"))
            return Endpoints.giveVoucher((String) a[0], (String) a[1]);
        if (op.equals("requests"))
            return new ArrayList<Map<String, String>>(Endpoints.requests.getOrDefault((String) a[0],
                    new ArrayList<Map<String, String>>()));
        if (op.equals("askAntiAddiction"))
            Endpoints.accounts.get((String) a[0]).antiaddiction = 1;
        if (op.equals("publish"))
            return Endpoints.publish((String) here("start", a), (String) a[0], (String) a[1], (byte[]) a[2]);
        return null;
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
