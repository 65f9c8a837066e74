/* A plain stand-in for the SDK maker's sign-in, billing and content servers: the endpoint table (address key ->
 * handler), the request signature checks and the state it keeps in memory. Not the real service. */
package server;

import com.beltato.supersdk.api.KPSuperConstants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalrezo.cjsdkencrypt.SDKCJEncrypt;
import com.zalrezo.cjsdkencrypt.SDKEncryptJni;
import com.zalrezo.pay.util.DesUtil;
import com.zalrezo.pay.util.MD5Util;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

final class Endpoints {

    private Endpoints() {
    }

    /** One request: its parameters in the order sent (query, then form body), and the address key it came to. */
    static final class Req {
        String base, path, key;
        final List<String[]> list = new ArrayList<String[]>();
        final Map<String, String> p = new HashMap<String, String>();

        void add(String name, String value) {
            list.add(new String[]{name, value});
            p.put(name, value);
        }

        String get(String name) {
            String v = p.get(name);
            return v == null ? "" : v;
        }
    }

    interface Handler {
        Object on(Req q) throws Exception;
    }

    static final class Account {
        String ucid, openid, name, phone, email = "", pwd, token = "", idcard = "", img = "";
        int integral;
        java.math.BigDecimal coins = java.math.BigDecimal.ZERO;
        final List<String> signDays = new ArrayList<String>();
    }

    static final class Order {
        String id, ucid, cpOrder, amount, kind, time, voucher = "";
        /** platform coins and voucher value (yuan) taken when the order is paid */
        java.math.BigDecimal coins = java.math.BigDecimal.ZERO, voucherValue = java.math.BigDecimal.ZERO;
        boolean paid;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Random RANDOM = new Random();
    static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    static final Map<String, String> codes = new HashMap<String, String>();
    static final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    static final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
    static final List<Map<String, Object>> gifts = new ArrayList<Map<String, Object>>();
    static final List<Map<String, Object>> vouchers = new ArrayList<Map<String, Object>>();
    static final List<Map<String, Object>> roles = new ArrayList<Map<String, Object>>();
    static final Map<String, Map<String, Object>> published = new HashMap<String, Map<String, Object>>();
    static final Map<String, byte[]> files = new HashMap<String, byte[]>();
    static String lastOrder;
    static int serial = 10000;

    static final Map<String, Handler> KEYS = new LinkedHashMap<String, Handler>();
    /** keys signed the SignedRequest way (HttpAsyncTask) that answer in the KP envelope */
    static final List<String> KP_SIGNED = java.util.Arrays.asList("90", "91", "98", "100");

    // ---- the address table: one path per key -------------------------------------------------------------

    static Object answer(Req q) throws Exception {
        if (q.path.equals("/api/GetInterfaceAddress")) {
            if (!q.get("sign").equals(MD5Util.MD5(q.get("tag") + q.get("imei") + KPSuperConstants.keys[r(q, 8)])))
                return kp(q, 0, "签名错误", null);
            List<Map<String, Object>> rdata = new ArrayList<Map<String, Object>>();
            for (String key : KEYS.keySet())
                if (Character.isDigit(key.charAt(0)))
                    rdata.add(m("interenum", Integer.parseInt(key), "interaddress", q.base + "/k/" + key));
            String version = MD5Util.MD5(GSON.toJson(rdata));
            return kp(q, 1, "", DesUtil.encode(GSON.toJson(m("urlversion", version, "rdata", rdata))));
        }
        if (q.path.startsWith("/f/"))
            return files.get(q.path.substring(3));
        if (q.path.equals("/api/UserAuthUrl")) {
            q.key = "UserAuthUrl";
            if (!md5Signed(q, KPSuperConstants.oauthkeys))
                return kp(q, 0, "签名错误", null);
            return kp(q, 1, "", m("url", q.base + "/k/verify"));
        }
        if (q.path.equals("/api/OpenApi/GetSdkHelpList"))
            q.key = "help";
        else if (q.path.startsWith("/k/"))
            q.key = q.path.substring(3);
        else
            return null;
        Handler h = KEYS.get(q.key);
        if (h == null)
            return null;
        if (!signed(q))
            return q.p.containsKey("SourceIdentity") && !KP_SIGNED.contains(q.key) ? uc(false, "签名错误", null)
                    : kp(q, 0, "签名错误", null);
        return h.on(q);
    }

    // ---- request signatures ------------------------------------------------------------------------------

    static boolean signed(Req q) throws Exception {
        if (q.p.containsKey("SourceIdentity"))
            return ucSigned(q);
        if (q.p.containsKey("superjarver"))
            return md5Signed(q, KPSuperConstants.keys);
        if (q.key.equals("80"))
            return md5Signed(q, com.zalrezo.codepush.Constants.keys);
        if (q.key.equals("verify"))
            return q.get("sign").equals(MD5Util.MD5(q.get("appid") + q.get("channelkey") + "android" + q.get("imei")
                    + q.get("openid") + q.get("r") + q.get("tag") + q.get("tagid") + q.get("token")
                    + KPSuperConstants.oauthkeys[r(q, 4)]));
        // the pay SDK's BaseHttpRequest: sorted values, digest 6 with key r (0..3)
        return q.get("sign").equals(digest(sorted(q.p), 6, r(q, 4)));
    }

    /** Super SDK and code-push way: values sorted by name, joined, plus keys[r], MD5. A value the form encoded a
     *  second time (the super BaseRequest URL-encodes after signing) is decoded once more when that matches. */
    static boolean md5Signed(Req q, String[] keys) throws Exception {
        int r = r(q, keys.length);
        if (q.get("sign").equals(MD5Util.MD5(sorted(q.p) + keys[r])))
            return true;
        Map<String, String> decoded = new HashMap<String, String>();
        for (Map.Entry<String, String> e : q.p.entrySet())
            decoded.put(e.getKey(), URLDecoder.decode(e.getValue(), "UTF-8"));
        if (!decoded.get("sign").equals(MD5Util.MD5(sorted(decoded) + keys[r])))
            return false;
        q.p.putAll(decoded);
        return true;
    }

    /** the values sorted by name (String.compareTo), joined, without `sign` */
    static String sorted(Map<String, String> p) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(p).entrySet())
            if (!e.getKey().equals("sign"))
                s.append(e.getValue());
        return s.toString();
    }

    /** SignedRequest's way: the values sent before `sign`/`Data`, joined (+ the DES Data), digested twice. */
    static boolean ucSigned(Req q) throws Exception {
        StringBuilder s = new StringBuilder();
        for (String[] nv : q.list) {
            if (nv[0].equals("sign") || nv[0].equals("Data"))
                break;
            s.append(nv[1].replace("%20", " "));
        }
        for (String[] nv : q.list)
            q.p.put(nv[0], nv[1].replace("%20", " "));
        String data = q.p.get("Data");
        if (data != null) {
            s.append(data);
            Map<String, String> in = GSON.fromJson(DesUtil.decodeUC(data), new TypeToken<Map<String, String>>() {
            }.getType());
            for (Map.Entry<String, String> e : in.entrySet())
                q.p.put(e.getKey(), e.getValue());
        }
        return q.get("sign").equals(ucSign(s.toString()));
    }

    static String digest(String source, int type, int index) {
        SDKCJEncrypt e = new SDKCJEncrypt();
        e.setSource(source);
        e.setCryptType(type);
        e.setIndex(index);
        return SDKEncryptJni.getInstance().Encrypt(e, null);
    }

    static String ucSign(String source) {
        return digest(digest(source, 0, 0), 6, 8);
    }

    static byte[] md5(byte[] content) {
        try {
            return java.security.MessageDigest.getInstance("MD5").digest(content);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static int r(Req q, int n) {
        try {
            int r = Integer.parseInt(q.get("r"));
            return r >= 0 && r < n ? r : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- envelopes ---------------------------------------------------------------------------------------

    /** KP envelope; its sign is what HttpToolkit.checkSign / checkSignBySuper check: code, msg and the request's own
     *  tag and imei (SourceIdentity for a SignedRequest), digested with key 8. */
    static String kp(Req q, int code, String msg, Object data) {
        String imei = q.p.containsKey("SourceIdentity") ? q.get("SourceIdentity") : q.get("imei");
        String sign = digest(code + msg + q.get("tag") + imei, 6, 8);
        return GSON.toJson(m("code", code, "msg", msg, "data", data, "sign", sign));
    }

    static String kpDes(Req q, Object data) {
        return kp(q, 1, "", DesUtil.encode(GSON.toJson(data)));
    }

    static String uc(boolean ok, String error, Object data) {
        return GSON.toJson(m("Success", ok, "ErrorCode", ok ? 0 : 1, "ErrorMessage", ok ? "" : error, "Data", data,
                "CallBackUrl", ""));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2)
            map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String newId() {
        return String.valueOf(++serial);
    }

    static String hex() {
        return MD5Util.MD5(System.nanoTime() + ":" + RANDOM.nextLong());
    }

    static String code(String address) {
        String c = String.valueOf(100000 + RANDOM.nextInt(900000));
        codes.put(address, c);
        return c;
    }

    /** true once: a code is used up when it matches */
    static boolean useCode(String address, String code) {
        if (address == null || code == null || code.isEmpty() || !code.equals(codes.get(address)))
            return false;
        codes.remove(address);
        return true;
    }

    // ---- accounts ----------------------------------------------------------------------------------------

    static Account register(String name, String phone, String pwd) {
        Account a = new Account();
        a.ucid = newId();
        a.openid = hex();
        a.name = name != null && !name.isEmpty() ? name : phone;
        a.phone = phone == null ? "" : phone;
        a.pwd = pwd;
        accounts.put(a.ucid, a);
        return a;
    }

    static Account byName(String name) {
        for (Account a : accounts.values())
            if (a.name.equals(name))
                return a;
        return null;
    }

    static Account byPhone(String phone) {
        for (Account a : accounts.values())
            if (!phone.isEmpty() && a.phone.equals(phone))
                return a;
        return null;
    }

    /** The signed-in user a request speaks for: by token, openid or user id, whichever it carries. */
    static Account user(Req q) {
        for (Account a : accounts.values()) {
            if (!a.token.isEmpty() && a.token.equals(q.get("token")))
                return a;
            for (String n : new String[]{"Ucid", "UserID", "UserId", "ucid", "openid"})
                if (q.get(n).equals(n.equals("openid") ? a.openid : a.ucid))
                    return a;
        }
        return null;
    }

    static int unread(Account a) {
        int n = 0;
        for (Map<String, Object> msg : messages)
            if (a.ucid.equals(msg.get("ucid")) && Integer.valueOf(0).equals(msg.get("mstatus")))
                n++;
        return n;
    }

    /** The LoginResult the pay SDK decodes from a sign-in answer. */
    static Map<String, Object> loginResult(Req q, Account a) {
        a.token = hex();
        return m("msgCount", unread(a), "resultcode", 1, "description", "", "openid", a.openid, "ucuid", a.ucid,
                "loginlogid", (long) ++serial, "img", a.img, "email", a.email, "tele", a.phone, "username", a.name,
                "userid", a.ucid, "accesstoken", a.token, "refreshtoken", hex(), "tokendeadline",
                String.valueOf(System.currentTimeMillis() / 1000 + 86400), "ucusername", a.name, "idcard", a.idcard,
                "antiaddiction", 0, "validEmail", !a.email.isEmpty(), "validTel", !a.phone.isEmpty(),
                "vurl", q.base + "/k/verify", "vdata", "openid=" + a.openid + "&token=" + a.token);
    }

    static Object login(Req q, Account a) {
        if (a == null)
            return kp(q, 0, "账号不存在", null);
        if (!a.pwd.equals(DesUtil.decode(q.get("pwd"))))
            return kp(q, 0, "密码错误", null);
        return kpDes(q, loginResult(q, a));
    }

    // ---- orders ------------------------------------------------------------------------------------------

    static Order order(Account a, String cpOrder, String amount, String kind) {
        Order o = new Order();
        o.id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + newId();
        o.ucid = a == null ? "" : a.ucid;
        o.cpOrder = cpOrder;
        o.amount = amount;
        o.kind = kind;
        o.time = now();
        orders.put(o.id, o);
        lastOrder = o.id;
        return o;
    }

    static boolean markPaid(String id) {
        Order o = orders.get(id);
        if (o == null || o.paid)
            return false;
        Account a = accounts.get(o.ucid);
        Map<String, Object> v = voucher(a, o.voucher);
        if (a != null && (a.coins.compareTo(o.coins) < 0
                || o.voucherValue.signum() > 0 && (v == null || yuan(v.get("residual")).compareTo(o.voucherValue) < 0)))
            return false;
        o.paid = true;
        if (a == null)
            return true;
        a.coins = a.coins.subtract(o.coins);
        if (v != null)
            v.put("residual", yuan(v.get("residual")).subtract(o.voucherValue).toPlainString());
        if (v != null && yuan(v.get("residual")).signum() == 0) {
            v.put("vstauts", "2");
            v.put("usetime", now());
        }
        if (o.kind.equals("coin"))
            a.coins = a.coins.add(yuan(o.amount));
        return true;
    }

    // ---- content given by a test -------------------------------------------------------------------------

    static final List<Map<String, Object>> help = new ArrayList<Map<String, Object>>();

    static void giveHelp(String title, String content) {
        help.add(m("title", title, "content", content));
    }

    static String giveMessage(String ucid, String title, String content) {
        String mid = newId();
        messages.add(m("ucid", ucid, "mid", mid, "mtitle", title, "mcontent", content, "mtime", now(), "mstatus", 0));
        return mid;
    }

    static String giveGift(String name, String content, int count) {
        String id = newId();
        List<String> left = new ArrayList<String>();
        for (int i = 0; i < count; i++)
            left.add(hex().substring(0, 12).toUpperCase());
        gifts.add(m("GiftId", Integer.parseInt(id), "GiftName", name, "Content", content, "codes", left,
                "owners", new HashMap<String, String>(), "GiftCount", count));
        return id;
    }

    static String giveVoucher(String ucid, String amount) {
        String vcode = hex().substring(0, 16).toUpperCase();
        vouchers.add(m("ucid", ucid, "vcode", vcode, "price", amount, "residual", amount, "gettime", now(),
                "usetime", "", "timeout", "", "vstauts", "0", "gameid", ""));
        return vcode;
    }

    static String publish(String kind, String version, byte[] content) {
        String name = kind + "-" + version;
        files.put(name, content);
        String md5 = new java.math.BigInteger(1, md5(content)).toString(16);
        while (md5.length() < 32)
            md5 = "0" + md5;
        String url = System.getProperty(StandInServer.PROPERTY) + "/f/" + name;
        published.put(kind, m("version", version, "md5", md5, "url", url, "size", content.length));
        return url;
    }

    // ---- the endpoints -----------------------------------------------------------------------------------

    static {
        // pay SDK sign-in by name (1) and by phone (30)
        KEYS.put("1", new Handler() {
            public Object on(Req q) {
                return login(q, byName(q.get("username")));
            }
        });
        KEYS.put("30", new Handler() {
            public Object on(Req q) {
                return login(q, byPhone(q.get("phone")));
            }
        });
        // super SDK: sign-in of a channel user (49)
        KEYS.put("49", new Handler() {
            public Object on(Req q) {
                String channelUser = q.get("channelkey") + ":" + q.get("useropenid");
                Account a = byName(channelUser);
                if (a == null)
                    a = register(channelUser, "", q.get("usertoken"));
                a.token = hex();
                return kpDes(q, m("openid", a.openid, "ucuid", a.ucid, "accesstoken", a.token, "deepattach",
                        q.get("deepattach"), "username", a.name, "userid", a.ucid, "img", a.img, "description", "",
                        "vurl", q.base + "/k/verify", "vdata", "openid=" + a.openid + "&token=" + a.token));
            }
        });
        // game login check: the URL handed out by UserAuthUrl and LoginResult.vurl
        KEYS.put("verify", new Handler() {
            public Object on(Req q) {
                Account a = user(q);
                if (a == null || !a.token.equals(q.get("token")))
                    return kp(q, 0, "登录已失效", null);
                return kp(q, 1, "", m("openid", a.openid, "username", a.name));
            }
        });
        // super SDK order for a channel pay (50)
        KEYS.put("50", new Handler() {
            public Object on(Req q) {
                Order o = order(user(q), q.get("orderid"), q.get("amount"), "game");
                return kp(q, 1, "", m("orderid", o.id, "ordertime", o.time, "deepattach", q.get("deepattach")));
            }
        });
        // role report (22: pay RoleRequest and super ListSubmitRequest) and role data upload (116)
        Handler role = new Handler() {
            public Object on(Req q) {
                Map<String, Object> row = new LinkedHashMap<String, Object>(q.p);
                row.remove("sign");
                row.put("key", q.key);
                roles.add(row);
                return kp(q, 1, "角色信息已提交", null);
            }
        };
        KEYS.put("22", role);
        KEYS.put("116", role);
        // online statistics every half hour (60)
        KEYS.put("60", new Handler() {
            public Object on(Req q) {
                return kp(q, user(q) == null ? 0 : 1, user(q) == null ? "未登录" : "", null);
            }
        });
        // notice shade before the game starts (109): nothing held, no shade
        KEYS.put("109", new Handler() {
            public Object on(Req q) {
                return kpDes(q, m("deepattach", q.get("deepattach"), "shade", 0, "stitle", "", "scontent", ""));
            }
        });
        // hot patch (type=1) and code-push bundle check (80)
        KEYS.put("80", new Handler() {
            public Object on(Req q) {
                Map<String, Object> f = published.get(q.get("type").equals("1") ? "patch" : "bundle");
                if (f == null)
                    return kp(q, 0, "没有可用的更新", null);
                String json = GSON.toJson(m("md5", f.get("md5"), "version", f.get("version"), "url", f.get("url")));
                return kp(q, 1, "", com.zalrezo.codepush.Util.DesUtil.encode(json));
            }
        });
        // version update (23)
        KEYS.put("23", new Handler() {
            public Object on(Req q) {
                Map<String, Object> f = published.get("apk");
                String ver = f == null ? q.get("ver") : (String) f.get("version");
                return kpDes(q, m("pver", ver, "psize", f == null ? "0" : "" + f.get("size"), "pname", ver,
                        "pcontent", "", "purl", f == null ? "" : f.get("url"), "ptime", now(), "pforce", "0",
                        "pmd5", f == null ? "" : f.get("md5")));
            }
        });
        // adverts (58) and advert clicks (59): the server holds no adverts
        KEYS.put("58", new Handler() {
            public Object on(Req q) {
                return kp(q, 0, "暂无广告", null);
            }
        });
        KEYS.put("59", new Handler() {
            public Object on(Req q) {
                return kp(q, 1, "", null);
            }
        });
        // messages: list (8), read (21), unread count (24)
        KEYS.put("8", new Handler() {
            public Object on(Req q) {
                Account a = user(q);
                if (a == null)
                    return kp(q, 201, "请重新登录", null);
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> msg : messages)
                    if (a.ucid.equals(msg.get("ucid"))) {
                        Map<String, Object> row = new LinkedHashMap<String, Object>(msg);
                        row.remove("ucid");
                        rows.add(row);
                    }
                Collections.reverse(rows);
                return kpDes(q, m("rdata", rows, "pages", pages(rows.size(), 1, Math.max(rows.size(), 1))));
            }
        });
        KEYS.put("21", new Handler() {
            public Object on(Req q) {
                Account a = user(q);
                for (Map<String, Object> msg : messages)
                    if (a != null && a.ucid.equals(msg.get("ucid")) && q.get("mid").equals(msg.get("mid"))) {
                        msg.put("mstatus", 1);
                        return kp(q, 1, "", null);
                    }
                return kp(q, 0, "消息不存在", null);
            }
        });
        KEYS.put("24", new Handler() {
            public Object on(Req q) {
                Account a = user(q);
                return a == null ? kp(q, 201, "请重新登录", null) : kp(q, 1, "", m("count", unread(a)));
            }
        });
        // e-mail set directly (20)
        KEYS.put("20", new Handler() {
            public Object on(Req q) {
                Account a = user(q);
                if (a == null)
                    return kp(q, 201, "请重新登录", null);
                a.email = q.get("newemail");
                return kp(q, 1, "邮箱设置成功", null);
            }
        });
        // captcha for claiming a gift (98)
        KEYS.put("98", new Handler() {
            public Object on(Req q) {
                Account a = user(q);
                if (a == null)
                    return kp(q, 0, "用户不存在", null);
                return kp(q, 1, "", code(a.ucid).substring(0, 4));
            }
        });
        // gifts (91)
        KEYS.put("91", new Handler() {
            public Object on(Req q) {
                Account a = user(q);
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> g : gifts) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> owners = (Map<String, String>) g.get("owners");
                    String mine = a == null ? null : owners.get(a.ucid);
                    if (q.get("GetMyGift").equals("1") && mine == null)
                        continue;
                    if (!q.get("KeyWord").isEmpty() && !((String) g.get("GiftName")).contains(q.get("KeyWord")))
                        continue;
                    rows.add(m("GiftId", g.get("GiftId"), "GiftName", g.get("GiftName"), "ImageStr", "",
                            "Content", g.get("Content"), "Explain", "", "BeginTime", "", "EndTime", "",
                            "VIPGrade", 0, "GiftCount", g.get("GiftCount"),
                            "LeaveGiftCount", ((List<?>) g.get("codes")).size(), "Status", 1,
                            "GiftNo", mine == null ? "" : mine, "isGet", mine != null));
                }
                return kp(q, 1, "", m("PageIndex", 1, "PageSize", rows.size(), "PageTotal", 1, "total", rows.size(),
                        "rows", rows));
            }
        });
        // VIP activities (100): none held
        KEYS.put("100", new Handler() {
            public Object on(Req q) {
                return kp(q, 1, "", new ArrayList<Object>());
            }
        });
        // UC e-mail requests: bind (32), unbind (47), change phone by mail (45), change password by mail (35),
        // find password by mail (37), check mail for a phone change (46): each sends a code to the mail address
        for (String key : new String[]{"32", "47", "45", "35", "37", "46"}) {
            KEYS.put(key, new Handler() {
                public Object on(Req q) {
                    Account a = q.key.equals("37") ? byEmail(q.get("Email")) : user(q);
                    if (a == null)
                        return uc(false, "账号不存在", null);
                    String mail = q.key.equals("32") ? q.get("Email").trim() : a.email;
                    if (mail.isEmpty())
                        return uc(false, "未绑定邮箱", null);
                    if (q.key.equals("47"))
                        a.email = "";
                    else if (q.key.equals("32"))
                        a.email = mail;
                    code(mail);
                    return uc(true, "", null);
                }
            });
        }
        // find the account of a mail address (39)
        KEYS.put("39", new Handler() {
            public Object on(Req q) {
                Account a = byEmail(q.get("Email"));
                if (a == null)
                    return uc(false, "该邮箱未绑定账号", null);
                code(a.email);
                return uc(true, "", null);
            }
        });
        // check an e-mail code (65)
        KEYS.put("65", new Handler() {
            public Object on(Req q) {
                return useCode(q.get("Email"), q.get("Code")) ? uc(true, "", null) : uc(false, "验证码错误", null);
            }
        });
        // change password with an SMS code (34)
        KEYS.put("34", new Handler() {
            public Object on(Req q) {
                Account a = user(q);
                if (a == null || !a.phone.equals(q.get("Tel")))
                    return uc(false, "手机号与账号不符", null);
                if (!useCode(a.phone, q.get("Checkcode")))
                    return uc(false, "验证码错误", null);
                a.pwd = q.get("Newpassword");
                return uc(true, "", null);
            }
        });
        // user info (68)
        KEYS.put("68", new Handler() {
            public Object on(Req q) {
                Account a = user(q);
                if (a == null)
                    return uc(false, "用户不存在", null);
                return uc(true, "", userInfo(a));
            }
        });
        // custom privilege settings (89)
        KEYS.put("89", new Handler() {
            public Object on(Req q) {
                return user(q) == null ? uc(false, "用户不存在", null) : uc(true, "", null);
            }
        });
        // daily sign-in (95)
        KEYS.put("95", new Handler() {
            public Object on(Req q) {
                Account a = user(q);
                if (a == null)
                    return uc(false, "用户不存在", null);
                int status = a.signDays.contains(today()) ? 2 : 1;
                if (status == 1) {
                    a.signDays.add(today());
                    a.integral += 10 * Math.min(a.signDays.size(), 7);
                }
                return uc(true, "", signInfo(a, status));
            }
        });
        // platform-coin records (101)
        KEYS.put("101", new Handler() {
            public Object on(Req q) {
                Account a = user(q);
                if (a == null)
                    return uc(false, "用户不存在", null);
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Order o : orders.values())
                    if (o.paid && o.ucid.equals(a.ucid) && o.kind.equals("coin"))
                        rows.add(m("GameName", "", "GameID", "", "Remark", "", "SourceIdentity", "", "SourceType", "",
                                "BusSysTag", q.get("BusSysTag"), "KPCoinTotal", a.coins.toPlainString(), "Rebate", "1",
                                "KPCoinNumber", o.amount, "DefrayAmount", o.amount, "Amount", o.amount,
                                "UserName", a.name, "RechargeTime", o.time, "KPCoinRechargeID", o.id,
                                "ChargeType", "1", "OrderID", o.id, "RechargeOrderID", o.id));
                return uc(true, "", m("List", rows, "Pages", pages(rows.size(), 1, Math.max(rows.size(), 1))));
            }
        });
    }

    static {
        // vouchers: usable count (75), list (77), one voucher by its code (78)
        KEYS.put("75", new Handler() {
            public Object on(Req q) {
                Account a = user(q);
                return a == null ? kp(q, 201, "请重新登录", null) : kpDes(q, m("available", usableVouchers(a).size()));
            }
        });
        KEYS.put("77", new Handler() {
            public Object on(Req q) {
                Account a = user(q);
                if (a == null)
                    return kp(q, 201, "请重新登录", null);
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> v : vouchers)
                    if (a.ucid.equals(v.get("ucid")) && (!q.get("vstauts").equals("1") || usableVouchers(a).contains(v)))
                        rows.add(v);
                return kpDes(q, page(rows, "rdata", "pages", q, "currentpage", "pagesize"));
            }
        });
        KEYS.put("78", new Handler() {
            public Object on(Req q) {
                Map<String, Object> v = voucher(user(q), q.get("code"));
                if (v == null || yuan(v.get("residual")).signum() == 0)
                    return kp(q, 0, "代金券不存在或已用完", null);
                Map<String, Object> copy = new LinkedHashMap<String, Object>(v);
                copy.remove("ucid");
                return kpDes(q, copy);
            }
        });
        // pay types offered: for buying in game (buy) and for platform-coin recharge (pay)
        KEYS.put("94", new Handler() {
            public Object on(Req q) {
                return kpDes(q, m("vmstatus", m(), "phonestatus", m(), "pay", "1,10,6,12,13", "buy", "1,10,8,6,12,13"));
            }
        });
        // game order created by the pay centre (76)
        KEYS.put("76", new Handler() {
            public Object on(Req q) {
                Account a = user(q);
                if (a == null)
                    return kp(q, 201, "请重新登录", null);
                if (yuan(q.get("amount")).signum() <= 0)
                    return kp(q, 0, "订单金额错误", null);
                Order o = order(a, q.get("orderid"), q.get("amount"), "game");
                return kp(q, 1, "", m("orderid", o.id, "gameid", q.get("gameid").isEmpty() ? q.get("appid") : q.get("gameid")));
            }
        });
        // paying a game order (103): coins and vouchers settle at once; an online part waits for the provider
        KEYS.put("103", new Handler() {
            public Object on(Req q) {
                Account a = user(q);
                Order o = orders.get(q.get("OrderID"));
                if (a == null || o == null || !o.ucid.equals(a.ucid) || o.paid)
                    return uc(false, "订单不存在或已支付", null);
                Map<String, Object> cd = GSON.fromJson(q.get("ChargeData"), new TypeToken<Map<String, Object>>() {
                }.getType());
                o.coins = yuan(cd.get("KPCoinNumber"));
                o.voucher = cd.get("Vouchers") == null ? "" : String.valueOf(cd.get("Vouchers"));
                o.voucherValue = yuan(cd.get("VoucherAmount")).movePointLeft(2);
                java.math.BigDecimal direct = yuan(cd.get("DirectAmount")).movePointLeft(2);
                if (a.coins.compareTo(o.coins) < 0)
                    return uc(false, "平台币余额不足", null);
                if (o.voucherValue.signum() > 0 && voucher(a, o.voucher) == null)
                    return uc(false, "代金券不可用", null);
                if (direct.signum() == 0) {
                    if (!markPaid(o.id))
                        return uc(false, "支付失败", null);
                    return uc(true, "", m("OrderChargeID", o.id));
                }
                return uc(true, "", online(q, o, direct, String.valueOf(cd.get("OnlinePayType"))));
            }
        });
        // platform-coin recharge order (102): paid through the provider
        KEYS.put("102", new Handler() {
            public Object on(Req q) {
                Account a = user(q);
                if (a == null)
                    return uc(false, "用户不存在", null);
                Order o = order(a, "", yuan(q.get("Kpb")).toPlainString(), "coin");
                return uc(true, "", online(q, o, yuan(q.get("DefrayAmount")).movePointLeft(2), q.get("RechargeType")));
            }
        });
        // help list (SDK_HELP_URL): what the server was given
        KEYS.put("help", new Handler() {
            public Object on(Req q) {
                return GSON.toJson(help);
            }
        });
        // VIP activities list (90): none held
        KEYS.put("90", new Handler() {
            public Object on(Req q) {
                return kp(q, 1, "", m("PageIndex", 1, "PageSize", 0, "PageTotal", 1, "total", 0,
                        "rows", new ArrayList<Object>()));
            }
        });
    }

    /** what the payment provider's client needs for the online part: Alipay order text (DES) or a WeChat order */
    static Map<String, Object> online(Req q, Order o, java.math.BigDecimal amount, String type) throws Exception {
        String info = "out_trade_no=" + o.id + "&total_fee=" + amount.toPlainString() + "&subject="
                + java.net.URLEncoder.encode(q.get("GameName"), "UTF-8");
        boolean wechat = type.equals("3") || type.equals("3.0");
        return m("url", "", "OrderChargeID", o.id, "WeiXinOrderID", wechat ? o.id : "",
                "PayData", wechat ? "" : DesUtil.encodeUC(info),
                "WechatData", wechat ? "mhtOrderNo=" + o.id + "&mhtOrderAmt=" + amount.movePointRight(2).toPlainString() : "");
    }

    static java.math.BigDecimal yuan(Object text) {
        try {
            return new java.math.BigDecimal(String.valueOf(text)).stripTrailingZeros();
        } catch (NumberFormatException e) {
            return java.math.BigDecimal.ZERO;
        }
    }

    static Map<String, Object> voucher(Account a, String vcode) {
        for (Map<String, Object> v : vouchers)
            if (a != null && a.ucid.equals(v.get("ucid")) && v.get("vcode").equals(vcode))
                return v;
        return null;
    }

    static List<Map<String, Object>> usableVouchers(Account a) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> v : vouchers)
            if (a.ucid.equals(v.get("ucid")) && yuan(v.get("residual")).signum() > 0)
                out.add(v);
        return out;
    }

    /** one page of rows, and the page info ({PageCount, CurrentPage, PageSize, DataCount, IsLastPage "1"/"0"}) */
    static Map<String, Object> page(List<Map<String, Object>> rows, String rowsName, String pagesName, Req q,
            String pageParam, String sizeParam) {
        int page = Math.max(1, (int) yuan(q.get(pageParam).isEmpty() ? "1" : q.get(pageParam)).doubleValue());
        int size = Math.max(1, (int) yuan(q.get(sizeParam).isEmpty() ? "20" : q.get(sizeParam)).doubleValue());
        int from = Math.min(rows.size(), (page - 1) * size), to = Math.min(rows.size(), from + size);
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows.subList(from, to)) {
            Map<String, Object> copy = new LinkedHashMap<String, Object>(row);
            copy.remove("ucid");
            out.add(copy);
        }
        return m(rowsName, out, pagesName, m("PageCount", String.valueOf((rows.size() + size - 1) / size),
                "CurrentPage", String.valueOf(page), "PageSize", String.valueOf(size),
                "DataCount", String.valueOf(rows.size()), "IsLastPage", to >= rows.size() ? "1" : "0"));
    }

    static Account byEmail(String email) {
        for (Account a : accounts.values())
            if (!email.isEmpty() && a.email.equals(email))
                return a;
        return null;
    }

    static Map<String, Object> pages(int count, int page, int size) {
        return m("PageCount", String.valueOf((count + size - 1) / size), "CurrentPage", String.valueOf(page),
                "PageSize", String.valueOf(size), "DataCount", String.valueOf(count), "IsLastPage", "true");
    }

    /** VIP level from the growth the user earned: one point per yuan of paid game orders, a level per 100. */
    static Map<String, Object> vip(Account a) {
        int growth = 0;
        for (Order o : orders.values())
            if (o.paid && o.ucid.equals(a.ucid) && o.kind.equals("game"))
                growth += (int) Double.parseDouble(o.amount);
        int level = Math.min(growth / 100, 10);
        return m("VIP", level, "VIPName", "VIP" + level, "GrowthValue", growth, "NextVIP", Math.min(level + 1, 10),
                "NextVIPName", "VIP" + Math.min(level + 1, 10), "NextVipGrowthValue", Math.min(level + 1, 10) * 100,
                "IsMaxLevel", level == 10 ? 1 : 0);
    }

    static Map<String, Object> userInfo(Account a) {
        return m("Ucid", a.ucid, "UserName", a.name, "Tel", a.phone, "Email", a.email, "Integral", "" + a.integral,
                "Coin", a.coins.toPlainString(), "CNName", "", "Sex", "", "IsMaxLevel", vip(a).get("IsMaxLevel"), "Birthday", "",
                "IDCard", a.idcard, "AddressPro", "", "AddressCity", "", "Address", "",
                "IsSign", a.signDays.contains(today()) ? "1" : "0", "VipInfo", vip(a),
                "PrivilegeList", new ArrayList<Object>());
    }

    /** Sign-in state: a week of days, each worth 10 points times its number, done as far as the user has signed. */
    static Map<String, Object> signInfo(Account a, int status) {
        List<Map<String, Object>> week = new ArrayList<Map<String, Object>>();
        for (int day = 1; day <= 7; day++)
            week.add(m("CompleteDay", day, "Complete", a.signDays.size() >= day ? 1 : 0, "Integral", 10 * day,
                    "ICO", 0));
        int reward = 10 * Math.max(1, Math.min(a.signDays.size(), 7));
        return m("SignStatus", status,
                "UserInfo", m("SignRewardType", 1, "SignReward", reward, "CurrentIntegral", a.integral,
                        "CurrentKPCoin", a.coins.intValue()),
                "UserSignInfo", week,
                "SignStrategy", m("SginDESC", "连续签到7天，第N天得10×N积分", "BeginTime", "", "EndTime", ""));
    }
}
