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

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * answer maps a request path to an address key and checks the request's signature, except for
 * PAGES keys. It then records the parameters under that key in requests and calls the Handler that
 * KEYS holds for it. The static blocks fill KEYS when the class loads, so every handler shares the
 * accounts, codes, orders and content collections, and a test seeds content through the give*
 * methods and publish. Answers are JSON strings in either the KP envelope (code, msg, data, sign)
 * or the UC one (Success, ErrorCode, ErrorMessage, Data).
 */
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

    interface UserHandler {
        Object on(Req q, Account a) throws Exception;
    }

    static final class Account {
        String ucid, openid, name, phone, pwd, email = "", token = "", idcard = "", cnName = "", sex = "",
                birthday = "", address = "";
        int integral, antiaddiction;
        BigDecimal coins = BigDecimal.ZERO;
        final List<String> signDays = new ArrayList<String>();
        /** privilege settings by privilege id (89) */
        final Map<String, Map<String, String>> privilegeSets = new HashMap<String, Map<String, String>>();
    }

    static final class Order {
        String id, ucid, amount, kind, time, voucher = "", server = "", role = "", payType;
        /** platform coins and voucher value (yuan) taken when the order is paid */
        BigDecimal coins = BigDecimal.ZERO, voucherValue = BigDecimal.ZERO;
        boolean paid;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final Random RANDOM = new Random();
    static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    static final Map<String, String> codes = new HashMap<String, String>();
    static final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    static final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
    static final List<Map<String, Object>> gifts = new ArrayList<Map<String, Object>>();
    static final List<Map<String, Object>> vouchers = new ArrayList<Map<String, Object>>();
    static final List<Map<String, Object>> adverts = new ArrayList<Map<String, Object>>();
    static final List<Map<String, Object>> activities = new ArrayList<Map<String, Object>>();
    static final List<Map<String, Object>> help = new ArrayList<Map<String, Object>>();
    static final Map<String, Map<String, Object>> published = new HashMap<String, Map<String, Object>>();
    static final Map<String, byte[]> files = new HashMap<String, byte[]>();
    static final Map<String, List<Map<String, String>>> requests = new HashMap<String, List<Map<String, String>>>();
    static String[] notice;
    static String lastOrder;
    static int serial = 10000;

    static final Map<String, Handler> KEYS = new LinkedHashMap<String, Handler>();
    /** keys signed the SignedRequest way (HttpAsyncTask) that answer in the KP envelope */
    static final List<String> KP_SIGNED = Arrays.asList("90", "91", "92", "98", "100");
    /** pages the SDK opens in a browser or web view (no sign): address key -> the kind a test publishes */
    static final Map<String, String> PAGES = new HashMap<String, String>();
    /** the privilege types the server offers; a type's privileges open at every third VIP level */
    static final String[] PRIVILEGE_TYPES = {"专属客服", "专属礼包", "游戏特权"};
    /** the privileges a user can set (84, 88, 89), by id: the part of the 88 answer that holds the setting */
    static final Map<Integer, String> SETTINGS = new TreeMap<Integer, String>();
    /** what those privileges are called; the others go by their type's name */
    static final Map<Integer, String> SETTING_NAMES = new HashMap<Integer, String>();
    /** the VIP levels' names, from level 0 to 10 */
    static final String[] VIP_NAMES = {"普通", "青铜", "白银", "黄金", "铂金", "钻石", "翡翠", "皇冠", "蓝钻",
            "紫钻", "至尊"};
    /** the service staff a private-service privilege chooses from, and the game leveler's contact */
    static final String[] SERVICES = {"客服小美", "客服小林"};
    static final String LEVELER_QQ = "800012345";

    static {
        SETTINGS.put(1, "PrivateService");
        SETTINGS.put(3, "GameRecommend");
        SETTINGS.put(4, "MorningCall");
        SETTINGS.put(6, "GameLeveling");
        SETTING_NAMES.put(1, "专属客服");
        SETTING_NAMES.put(3, "游戏推荐");
        SETTING_NAMES.put(4, "叫醒服务");
        SETTING_NAMES.put(6, "游戏代练");
    }

    // ---- routing: the address table, files, and one path per address key ----------------------------------

    static Object answer(Req q) throws Exception {
        if (q.path.startsWith("/f/"))
            return files.get(q.path.substring(3));
        if (q.path.equals("/api/GetInterfaceAddress")) {
            // the super SDK signs this one with tag + imei only; the pay SDK as all its requests
            q.key = "GetInterfaceAddress";
            if (q.p.containsKey("superjarver") ? !q.get("sign").equals(MD5Util.MD5(q.get("tag") + q.get("imei")
                    + KPSuperConstants.keys[r(q, KPSuperConstants.keys.length)])) : !signed(q))
                return kp(q, 0, "签名错误", null);
            List<Map<String, Object>> rdata = new ArrayList<Map<String, Object>>();
            // Only numeric keys are listed, so UserAuthUrl, help and verify are not handed out,
            // and each listed key points to base + /k/ + key.
            for (String key : KEYS.keySet())
                if (Character.isDigit(key.charAt(0)))
                    rdata.add(m("interenum", Integer.parseInt(key), "interaddress", q.base + "/k/" + key));
            // urlversion is the MD5 of the list's JSON, so it changes whenever a numeric key is
            // added.
            return kpDes(q, m("urlversion", MD5Util.MD5(GSON.toJson(rdata)), "rdata", rdata));
        }
        if (q.path.equals("/api/UserAuthUrl"))
            q.key = "UserAuthUrl";
        else if (q.path.equals("/api/OpenApi/GetSdkHelpList"))
            q.key = "help";
        else if (q.path.startsWith("/k/"))
            q.key = q.path.substring(3);
        Handler h = KEYS.get(q.key);
        if (h == null)
            return null;
        // A failed sign gets the UC envelope only for a SignedRequest (SourceIdentity) whose key
        // is outside KP_SIGNED; every other failure gets KP code 0.
        if (!PAGES.containsKey(q.key) && !signed(q))
            return q.p.containsKey("SourceIdentity") && !KP_SIGNED.contains(q.key) ? uc(false, "签名错误", null)
                    : kp(q, 0, "签名错误", null);
        // The copy is taken after the sign check, when md5Signed or ucSigned may have replaced
        // values, so requests holds accepted calls with their decoded values.
        requests.computeIfAbsent(q.key, k -> new ArrayList<Map<String, String>>()).add(new HashMap<String, String>(q.p));
        return h.on(q);
    }

    // ---- request signatures ------------------------------------------------------------------------------

    static boolean signed(Req q) throws Exception {
        // The first matching rule wins: SourceIdentity selects ucSigned even for UserAuthUrl or a
        // request that carries superjarver.
        if (q.p.containsKey("SourceIdentity"))
            return ucSigned(q);
        if (q.key.equals("UserAuthUrl"))
            return md5Signed(q, KPSuperConstants.oauthkeys);
        if (q.p.containsKey("superjarver"))
            return md5Signed(q, KPSuperConstants.keys);
        if (q.key.equals("80"))
            return md5Signed(q, com.zalrezo.codepush.Constants.keys);
        if (q.key.equals("verify"))
            // the check URL and vdata carry the super SDK's sign; a pay SDK UserInfo's sign is digest 6 with key r
            return q.get("sign").equals(verifySign(q, q.get("openid"), q.get("token"), r(q, 4)))
                    || q.get("sign").equals(digest(q.get("appid") + q.get("channelkey") + "android" + q.get("imei")
                    + q.get("openid") + r(q, 4) + q.get("tag") + q.get("tagid") + q.get("token"), 6, r(q, 4)));
        // the pay SDK's BaseHttpRequest: values sorted by name, digest 6 with key r (0..3)
        return q.get("sign").equals(digest(sorted(q.p), 6, r(q, 4)));
    }

    /** Super SDK and code-push way: values sorted by name, joined, plus keys[r], MD5. A value the form encoded a
     *  second time (the super BaseRequest URL-encodes after signing) is decoded once more when that matches. */
    static boolean md5Signed(Req q, String[] keys) throws Exception {
        int r = r(q, keys.length);
        if (q.get("sign").equals(MD5Util.MD5(sorted(q.p) + keys[r])))
            return true;
        Map<String, String> decoded = new HashMap<String, String>();
        try {
            for (Map.Entry<String, String> e : q.p.entrySet())
                decoded.put(e.getKey(), URLDecoder.decode(e.getValue(), "UTF-8"));
        } catch (IllegalArgumentException notEncoded) {
            return false;
        }
        // The fallback is refused outright if any value fails to decode; when it passes, the
        // decoded values replace the raw ones in p.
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

    /** SignedRequest's way: the values sent before `sign`/`Data` (a space went out as %20), then the DES `Data`,
     *  digested twice. Data's fields join the parameters. */
    static boolean ucSigned(Req q) throws Exception {
        StringBuilder s = new StringBuilder();
        // Only the values before the first sign or Data entry count, in the order sent, so sending
        // the parameters in another order changes the digest.
        for (String[] nv : q.list) {
            if (nv[0].equals("sign") || nv[0].equals("Data"))
                break;
            s.append(nv[1].replace("%20", " "));
        }
        // Every value, including those after sign, goes back into p with %20 turned into a space.
        for (String[] nv : q.list)
            q.p.put(nv[0], nv[1].replace("%20", " "));
        String data = q.p.get("Data");
        if (data != null) {
            s.append(data);
            Map<String, String> in = GSON.fromJson(DesUtil.decodeUC(data), new TypeToken<Map<String, String>>() {
            }.getType());
            // Data's decrypted fields override any parameter of the same name.
            q.p.putAll(in);
        }
        return q.get("sign").equals(digest(digest(s.toString(), 0, 0), 6, 8));
    }

    /** the sign of the check URL (UserAuthUrl) and of LoginResult.vdata: MD5 with the oauth key r */
    static String verifySign(Req q, String openid, String token, int r) {
        return MD5Util.MD5(q.get("appid") + q.get("channelkey") + "android" + q.get("imei") + openid + r
                + q.get("tag") + q.get("tagid") + token + KPSuperConstants.oauthkeys[r]);
    }

    static String digest(String source, int type, int index) {
        SDKCJEncrypt e = new SDKCJEncrypt();
        e.setSource(source);
        e.setCryptType(type);
        e.setIndex(index);
        return SDKEncryptJni.getInstance().Encrypt(e, null);
    }

    static int r(Req q, int n) {
        try {
            int r = Integer.parseInt(q.get("r"));
            // A missing, non-numeric or out-of-range r falls back to 0; for example, r=7 with n=4
            // gives 0.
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

    static String ok() {
        return uc(true, "", null);
    }

    static String fail(String error) {
        return uc(false, error, null);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2)
            map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** one page of rows, and the page info ({PageCount, CurrentPage, PageSize, DataCount, IsLastPage "1"/"0"}) */
    static Map<String, Object> page(List<Map<String, Object>> rows, String rowsName, String pagesName, Req q,
            String pageParam, String sizeParam) {
        // Page and size are read as decimals, truncated and floored at 1. For example, with 45
        // rows, size 20 and page 3, from is 40 and to is 45, giving PageCount 3 and IsLastPage 1;
        // a page past the end gives an empty list.
        int page = Math.max(1, yuan(q.get(pageParam).isEmpty() ? "1" : q.get(pageParam)).intValue());
        int size = Math.max(1, yuan(q.get(sizeParam).isEmpty() ? "20" : q.get(sizeParam)).intValue());
        int from = Math.min(rows.size(), (page - 1) * size), to = Math.min(rows.size(), from + size);
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows.subList(from, to)) {
            Map<String, Object> copy = new LinkedHashMap<String, Object>(row);
            // The copy drops ucid, so owner ids never leave in a list, while the stored row keeps
            // it.
            copy.remove("ucid");
            out.add(copy);
        }
        return m(rowsName, out, pagesName, m("PageCount", String.valueOf((rows.size() + size - 1) / size),
                "CurrentPage", String.valueOf(page), "PageSize", String.valueOf(size),
                "DataCount", String.valueOf(rows.size()), "IsLastPage", to >= rows.size() ? "1" : "0"));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    static String newId() {
        return String.valueOf(++serial);
    }

    static String hex() {
        return MD5Util.MD5(System.nanoTime() + ":" + RANDOM.nextLong());
    }

    static BigDecimal yuan(Object text) {
        try {
            return new BigDecimal(String.valueOf(text)).stripTrailingZeros();
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    // ---- codes: SMS and e-mail codes (6 digits), picture codes (4 characters) ----------------------------

    static String code(String address) {
        // The code is always six digits, 100000 to 999999, and a new code for the same address
        // replaces the old one.
        String c = String.valueOf(100000 + RANDOM.nextInt(900000));
        codes.put(address, c);
        return c;
    }

    /** a picture code for an address: the user id (gifts) or the device's imei (sign-up by name) */
    static String captcha(String address) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", c = "";
        for (int i = 0; i < 4; i++)
            c += chars.charAt(RANDOM.nextInt(chars.length()));
        codes.put(address, c);
        return c;
    }

    static boolean codeMatches(String address, String code) {
        // An empty code never matches, and the comparison ignores case, so a picture code may be
        // typed in lower case.
        return !code.isEmpty() && code.equalsIgnoreCase(codes.get(address));
    }

    /** true once: a code is used up when it matches */
    static boolean useCode(String address, String code) {
        // remove runs only after a match, so a wrong code leaves the stored one usable.
        return codeMatches(address, code) && codes.remove(address) != null;
    }

    // ---- accounts ----------------------------------------------------------------------------------------

    /** a new account; one registered again under the same name or phone replaces the old one */
    static Account register(String name, String phone, String pwd) {
        // The loop iterates a copy because it removes matching accounts while looping.
        for (Account old : new ArrayList<Account>(accounts.values()))
            if (old.name.equals(name) || phone != null && !phone.isEmpty() && phone.equals(old.phone))
                accounts.remove(old.ucid);
        Account a = new Account();
        a.ucid = newId();
        a.openid = hex();
        a.phone = phone == null ? "" : phone;
        a.name = name != null && !name.isEmpty() ? name : a.phone;
        a.pwd = pwd;
        accounts.put(a.ucid, a);
        return a;
    }

    /** the account whose field (0 name, 1 phone, 2 e-mail) is this value */
    static Account find(int field, String value) {
        for (Account a : accounts.values())
            if (!value.isEmpty() && value.equals(field == 0 ? a.name : field == 1 ? a.phone : a.email))
                return a;
        return null;
    }

    /** The signed-in user a request speaks for: by token, user id or openid, whichever it carries. */
    static Account user(Req q) {
        // Accounts are tried in insertion order, each first by token, then by Ucid, UserID, UserId
        // or openid, and the first account matching any of these wins.
        for (Account a : accounts.values()) {
            if (!a.token.isEmpty() && a.token.equals(q.get("token")))
                return a;
            for (String n : new String[]{"Ucid", "UserID", "UserId", "openid"})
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

    static Object login(Req q, Account a) {
        if (a == null)
            return kp(q, 0, "账号不存在", null);
        if (!a.pwd.equals(DesUtil.decode(q.get("pwd"))))
            return kp(q, 0, "密码错误", null);
        // Each sign-in replaces the token, so an earlier token, and the vdata built on it, stop
        // passing verify.
        a.token = hex();
        return kpDes(q, m("msgCount", unread(a), "resultcode", 1, "description", "", "openid", a.openid,
                "ucuid", a.ucid, "loginlogid", (long) ++serial, "img", "", "email", a.email, "tele", a.phone,
                "username", a.name, "userid", a.ucid, "accesstoken", a.token, "refreshtoken", hex(),
                "tokendeadline", String.valueOf(System.currentTimeMillis() / 1000 + 86400), "ucusername", a.name,
                "idcard", a.idcard, "antiaddiction", a.antiaddiction, "validEmail", !a.email.isEmpty(),
                "validTel", !a.phone.isEmpty(), "vurl", q.base + "/k/verify", "vdata", verifyQuery(q, a)));
    }

    /** the query a game server sends to /k/verify (LoginResult.vurl): the check URL's fields and sign */
    static String verifyQuery(Req q, Account a) {
        // r is random for each login; verify can recompute the sign because the query carries r.
        int r = RANDOM.nextInt(KPSuperConstants.oauthkeys.length);
        return "devicetype=android&imei=" + q.get("imei") + "&r=" + r + "&tag=" + q.get("tag") + "&tagid="
                + q.get("tagid") + "&appid=" + q.get("appid") + "&channelkey=" + q.get("channelkey") + "&openid="
                + a.openid + "&token=" + a.token + "&sign=" + verifySign(q, a.openid, a.token, r);
    }

    /** a privilege of 83's catalogue: its type by its id, owned from VIP level id */
    static Map<String, Object> privilege(Account a, int id) {
        // An id outside SETTING_NAMES takes its type's name by cycling: id 5 gives (5-1)%3 = 1,
        // the second type.
        String name = SETTING_NAMES.getOrDefault(id, PRIVILEGE_TYPES[(id - 1) % PRIVILEGE_TYPES.length]);
        return m("ID", id, "PName", name + " VIP" + id, "PDesc", "", "PImg", "", "PIcon", "", "Title", name,
                "VIPLevel", "" + id, "VIPLevelName", "VIP" + id, "IsOwner", (Integer) vip(a).get("VIP") >= id ? 1 : 0,
                "BindMobile", a.phone.isEmpty() ? 0 : 1, "Mobile", a.phone, "Code", "");
    }

    /** VIP level from the growth the user earned: one point per yuan of paid game orders, a level per 100 */
    static Map<String, Object> vip(Account a) {
        int growth = 0;
        for (Order o : orders.values())
            if (o.paid && o.ucid.equals(a.ucid) && o.kind.equals("game"))
                growth += yuan(o.amount).intValue();
        // For example, 250 yuan of paid game orders gives level 2 and next level 3, with 50 growth
        // still needed; each order's amount is truncated, so 9.99 counts as 9.
        int level = Math.min(growth / 100, 10), next = Math.min(level + 1, 10);
        return m("VIP", level, "VIPName", VIP_NAMES[level], "GrowthValue", growth, "NextVIP", next,
                "NextVIPName", VIP_NAMES[next], "NextVipGrowthValue", next * 100, "IsMaxLevel", level == 10 ? 1 : 0,
                "Hint", m("Url", "", "BubbleContent", level == 10 ? "已是最高等级" : "再获得" + (next * 100 - growth)
                        + "成长值升级至VIP" + next, "BtnContent", "", "BtnEnvent", 0));
    }

    /** a week of sign-in days, each worth 10 points times its number, done as far as the user has signed */
    static Map<String, Object> signInfo(Account a, int status) {
        List<Map<String, Object>> week = new ArrayList<Map<String, Object>>();
        for (int day = 1; day <= 7; day++)
            week.add(m("CompleteDay", day, "Complete", a.signDays.size() >= day ? 1 : 0, "Integral", 10 * day,
                    "ICO", 0));
        return m("SignStatus", status, "UserInfo", m("SignRewardType", 1, "SignReward",
                10 * Math.max(1, Math.min(a.signDays.size(), 7)), "CurrentIntegral", a.integral,
                "CurrentKPCoin", a.coins.intValue()), "UserSignInfo", week,
                "SignStrategy", m("SginDESC", "连续签到7天，第N天得10×N积分", "BeginTime",
                        LocalDate.now().with(DayOfWeek.MONDAY).toString(), "EndTime",
                        LocalDate.now().with(DayOfWeek.SUNDAY).toString()));
    }

    // ---- orders ------------------------------------------------------------------------------------------

    static Order order(Account a, String amount, String kind, Req q) {
        Order o = new Order();
        // The serial suffix keeps two orders made in the same second distinct.
        o.id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + newId();
        o.ucid = a == null ? "" : a.ucid;
        o.amount = amount;
        o.kind = kind;
        o.time = now();
        o.server = q.get("gameserver");
        o.role = q.get("rolename");
        o.payType = q.get("RechargeType");
        orders.put(o.id, o);
        lastOrder = o.id;
        return o;
    }

    /** pays an order: takes its coins and voucher value, credits a coin recharge; false if it can't */
    static boolean markPaid(String id) {
        Order o = orders.get(id);
        if (o == null || o.paid)
            return false;
        Account a = accounts.get(o.ucid);
        Map<String, Object> v = voucher(a, o.voucher);
        // With an account, the order needs enough coins and, when voucherValue is positive, the
        // user's voucher with enough residual; an order with no matching account is marked paid
        // with no checks.
        if (a != null && (a.coins.compareTo(o.coins) < 0
                || o.voucherValue.signum() > 0 && (v == null || yuan(v.get("residual")).compareTo(o.voucherValue) < 0)))
            return false;
        o.paid = true;
        if (a == null)
            return true;
        a.coins = a.coins.subtract(o.coins);
        // A coin order is credited after the spent coins are taken: a balance of 10 with o.coins 0
        // and amount 6 ends at 16.
        if (o.kind.equals("coin"))
            a.coins = a.coins.add(yuan(o.amount));
        if (v != null) {
            v.put("residual", yuan(v.get("residual")).subtract(o.voucherValue).toPlainString());
            if (yuan(v.get("residual")).signum() == 0) {
                v.put("vstauts", "已使用");
                v.put("usetime", now());
            }
        }
        return true;
    }

    /** what the payment provider's client needs for the online part: Alipay order text (DES) or a WeChat order */
    static Map<String, Object> online(Req q, Order o, BigDecimal amount, String type) throws Exception {
        // Type 3 selects the WeChat fields, and any other type gets the DES Alipay text;
        // mhtOrderAmt is in fen, so 12.5 yuan becomes 1250.
        boolean wechat = yuan(type).intValue() == 3;
        String alipay = "out_trade_no=" + o.id + "&total_fee=" + amount.toPlainString() + "&subject="
                + URLEncoder.encode(q.get("GameName"), "UTF-8");
        return m("url", "", "OrderChargeID", o.id, "WeiXinOrderID", wechat ? o.id : "",
                "PayData", wechat ? "" : DesUtil.encodeUC(alipay), "WechatData",
                wechat ? "mhtOrderNo=" + o.id + "&mhtOrderAmt=" + amount.movePointRight(2).toPlainString() : "");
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

    // ---- content a test gives the server -----------------------------------------------------------------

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
        gifts.add(m("GiftId", Integer.parseInt(id), "GiftName", name, "Content", content, "GiftCount", count,
                "codes", left, "owners", new HashMap<String, String>(), "BeginTime", today(), "EndTime",
                LocalDate.now().plusDays(30).toString()));
        return id;
    }

    static String giveVoucher(String ucid, String amount) {
        String vcode = hex().substring(0, 16).toUpperCase();
        vouchers.add(m("ucid", ucid, "vcode", vcode, "price", amount, "residual", amount, "gettime", now(),
                "usetime", "", "timeout", "2099-12-31 23:59:59", "vstauts", "未使用", "gameid", ""));
        return vcode;
    }

    static String giveAdvert(int type, String name, String url) {
        String id = newId();
        adverts.add(m("type", String.valueOf(type), "adid", id, "adname", name, "adurl", url, "pid", "p" + id,
                "clicks", 0));
        return id;
    }

    static void giveActivity(String title, String url) {
        activities.add(m("UID", newId(), "Title", title, "BeginTime", today(), "EndTime", "", "SDKImageStr", "",
                "Url", url, "Status", "1", "Remark", "", "VIPGrade", "0", "WebView", 1, "ReactNative", ""));
    }

    static String publish(String base, String kind, String version, byte[] content) throws Exception {
        String name = kind + "-" + version;
        files.put(name, content);
        StringBuilder md5 = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(content))
            md5.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        published.put(kind, m("version", version, "md5", md5.toString(), "url", base + "/f/" + name,
                "size", content.length));
        return base + "/f/" + name;
    }

    // ---- the endpoints -----------------------------------------------------------------------------------

    static void on(String key, Handler h) {
        KEYS.put(key, h);
    }

    /** a KP endpoint for the signed-in user: without one it answers 201 (sign in again) */
    static void kpUser(String key, UserHandler h) {
        KEYS.put(key, q -> {
            Account a = user(q);
            return a == null ? kp(q, 201, "请重新登录", null) : h.on(q, a);
        });
    }

    /** a UC endpoint for the signed-in user */
    static void ucUser(String key, UserHandler h) {
        KEYS.put(key, q -> {
            Account a = user(q);
            return a == null ? fail("用户不存在") : h.on(q, a);
        });
    }

    static {
        // --- super SDK: channel sign-in (49), channel order (50), role (22, 116), statistics (60), notice (109),
        //     check URL (UserAuthUrl) and the game's login check (verify)
        on("49", q -> {
            // Channel users are stored under the name channelkey:useropenid, so the same channel
            // user always maps to the same account, and its first usertoken becomes the password.
            String channelUser = q.get("channelkey") + ":" + q.get("useropenid");
            Account a = find(0, channelUser);
            if (a == null)
                a = register(channelUser, "", q.get("usertoken"));
            a.token = hex();
            return kpDes(q, m("openid", a.openid, "ucuid", a.ucid, "accesstoken", a.token,
                    "deepattach", q.get("deepattach"), "username", a.name, "userid", a.ucid, "img", "",
                    "description", "", "vurl", q.base + "/k/verify", "vdata", verifyQuery(q, a)));
        });
        on("50", q -> {
            Order o = order(user(q), q.get("amount"), "game", q);
            return kp(q, 1, "", m("orderid", o.id, "ordertime", o.time, "deepattach", q.get("deepattach")));
        });
        Handler role = q -> q.get("rolename").isEmpty() ? kp(q, 0, "角色名不能为空", null)
                : kp(q, 1, "角色" + q.get("rolename") + "信息已提交", null);
        on("22", role);
        on("116", role);
        on("60", q -> user(q) == null ? kp(q, 0, "未登录", null) : kp(q, 1, "", null));
        on("109", q -> kpDes(q, m("deepattach", q.get("deepattach"), "shade", notice == null ? 0 : 1,
                "stitle", notice == null ? "" : notice[0], "scontent", notice == null ? "" : notice[1])));
        on("UserAuthUrl", q -> kp(q, 1, "", m("url", q.base + "/k/verify")));
        on("verify", q -> {
            Account a = user(q);
            if (a == null || !a.token.equals(q.get("token")))
                return kp(q, 0, "登录已失效", null);
            return kp(q, 1, "", m("openid", a.openid, "username", a.name));
        });
        // where the pay notice of an order goes (51): the order's state
        on("51", q -> {
            Order o = orders.get(q.get("orderid"));
            return o == null ? kp(q, 0, "订单不存在", null) : kp(q, 1, "", m("orderid", o.id, "paid", o.paid));
        });

        // --- published files: hot patch (80, type=1) and code-push bundle (80), game update (23), links (99)
        on("80", q -> {
            Map<String, Object> f = published.get(q.get("type").equals("1") ? "patch" : "bundle");
            if (f == null)
                return kp(q, 0, "没有可用的更新", null);
            return kpDes(q, m("md5", f.get("md5"), "version", f.get("version"), "url", f.get("url")));
        });
        on("23", q -> {
            Map<String, Object> f = published.get("apk");
            if (f == null)
                f = m("version", q.get("ver"), "size", 0, "url", "", "md5", "");
            return kpDes(q, m("pver", f.get("version"), "psize", "" + f.get("size"), "pname", f.get("version"),
                    "pcontent", "", "purl", f.get("url"), "ptime", now(), "pforce", "0", "pmd5", f.get("md5")));
        });
        on("99", q -> {
            Map<String, Object> f = published.get(q.get("Type").equals("0") ? "assistant" : "group");
            return f == null ? fail("暂无可用地址") : uc(true, "", f.get("url"));
        });
        // pages the SDK opens unsigned (browser, web view), as published: WeChat download (111), vouchers (99997)
        PAGES.put("111", "wechat");
        PAGES.put("99997", "vouchers");
        for (String key : PAGES.keySet())
            on(key, q -> {
                Map<String, Object> f = published.get(PAGES.get(q.key));
                return f == null ? null : files.get(PAGES.get(q.key) + "-" + f.get("version"));
            });

        // --- sign-in (1 by name, 30 by phone) and sign-up: by name (28, picture code), by phone (29, SMS code),
        //     one-key (26, the server gives the name); picture code (27)
        on("1", q -> login(q, find(0, q.get("username"))));
        on("30", q -> login(q, find(1, q.get("phone"))));
        Handler signUp = q -> {
            String name = q.get("username"), phone = q.get("phone"), pwd = DesUtil.decode(q.get("pwd"));
            if (pwd.length() < 6)
                return kp(q, 0, "密码长度为6-29位", null);
            // 28 uses up the picture code sent for the device's imei and on a miss answers code 3
            // with a fresh one; 29 uses the SMS code that 43 sent to the phone; 26 draws kp+serial
            // names until one is free.
            if (q.key.equals("28")) {
                if (!useCode(q.get("imei"), q.get("checkcode")))
                    return kp(q, 3, "请输入验证码", captcha(q.get("imei")));
                if (find(0, name) != null)
                    return kp(q, 0, "该用户名已被注册", null);
            } else if (q.key.equals("29")) {
                if (find(1, phone) != null)
                    return kp(q, 0, "该手机号已注册", null);
                if (!useCode(phone, q.get("checkcode")))
                    return kp(q, 0, "验证码错误", null);
            } else {
                do
                    name = "kp" + newId();
                while (find(0, name) != null);
            }
            return kpDes(q, m("username", register(name, phone, pwd).name));
        };
        on("26", signUp);
        on("28", signUp);
        on("29", signUp);
        on("27", q -> kp(q, 1, "", captcha(q.get("imei"))));

        // --- SMS codes (43: type 1 sign-up and 2 binding want a free number, the others one in use),
        //     check (44, stays valid for the next step), bind (31), new password before sign-in (36),
        //     change password with the code (34)
        on("43", q -> {
            String tel = q.get("Tel"), type = q.get("Type");
            // Types 1 and 2 need a number with no account and the other types need one that has an
            // account; the message tells which side failed.
            boolean wantsFree = type.equals("1") || type.equals("2"), free = find(1, tel) == null;
            if (!tel.matches("1\\d{10}"))
                return fail("手机号格式不正确");
            if (wantsFree != free)
                return fail(free ? "该手机号未绑定账号" : type.equals("1") ? "该手机号已注册" : "该手机号已被绑定");
            code(tel);
            return ok();
        });
        // 44 only compares the code, so it stays usable afterwards by 31, 34 or 36.
        on("44", q -> codeMatches(q.get("Tel"), q.get("Checkcode")) ? ok() : fail("验证码错误"));
        ucUser("31", (q, a) -> {
            Account other = find(1, q.get("Tel"));
            if (other != null && other != a)
                return fail("该手机号已被绑定");
            if (!useCode(q.get("Tel"), q.get("Checkcode")))
                return fail("验证码错误");
            a.phone = q.get("Tel");
            return ok();
        });
        on("36", q -> {
            Account a = find(1, q.get("Tel"));
            if (a == null)
                return fail("该手机号未绑定账号");
            if (!useCode(a.phone, q.get("Checkcode")))
                return fail("验证码错误");
            a.pwd = q.get("Newpassword");
            return ok();
        });
        ucUser("34", (q, a) -> {
            if (!a.phone.equals(q.get("Tel")) || !useCode(a.phone, q.get("Checkcode")))
                return fail("验证码错误");
            a.pwd = q.get("Newpassword");
            return ok();
        });

        // --- e-mail: code (64: BusType 2 checks the bound address, otherwise one to bind), check (65, stays
        //     valid), bind with the code (66), new password with the code (67), set directly (20); mail with a code
        //     to bind (32), unbind (47), change phone (45), change password (35), find password (37), check for a
        //     phone change (46); find the account of an address (39)
        on("64", q -> {
            String mail = q.get("Email");
            boolean used = find(2, mail) != null;
            if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                return fail("邮箱格式不正确");
            // BusType 2 needs an address that is bound, and any other BusType needs one that is
            // not.
            if (q.get("BusType").equals("2") != used)
                return fail(used ? "该邮箱已被绑定" : "该邮箱未绑定账号");
            code(mail);
            return ok();
        });
        on("65", q -> codeMatches(q.get("Email"), q.get("Code")) ? ok() : fail("验证码错误"));
        ucUser("66", (q, a) -> {
            if (!useCode(q.get("Email"), q.get("Code")))
                return fail("验证码错误");
            a.email = q.get("Email");
            return ok();
        });
        on("67", q -> {
            Account a = find(2, q.get("Email"));
            if (a == null)
                return fail("该邮箱未绑定账号");
            if (!useCode(a.email, q.get("Code")))
                return fail("验证码错误");
            a.pwd = q.get("Newpassword");
            return ok();
        });
        kpUser("20", (q, a) -> {
            a.email = q.get("newemail");
            return kp(q, 1, "邮箱设置成功", null);
        });
        for (String key : new String[]{"32", "47", "45", "35", "37", "46", "39"})
            on(key, q -> {
                // This one handler serves seven keys: 37 and 39 find the account by Email, and the
                // others act for the signed-in user; 32 binds the given address, 47 clears it, and
                // all of them send a code to it.
                boolean byMail = q.key.equals("37") || q.key.equals("39");
                Account a = byMail ? find(2, q.get("Email")) : user(q);
                if (a == null)
                    return fail(byMail ? "该邮箱未绑定账号" : "用户不存在");
                String mail = q.key.equals("32") ? q.get("Email").trim() : a.email;
                Account other = find(2, mail);
                if (mail.isEmpty())
                    return fail("未绑定邮箱");
                if (other != null && other != a)
                    return fail("该邮箱已被绑定");
                a.email = q.key.equals("47") ? "" : mail;
                code(mail);
                return ok();
            });

        // --- account: what an account has bound (41, by name or phone), change password (33), rename (104),
        //     user info (68), personal details (96)
        on("41", q -> {
            Account a = q.p.containsKey("Tel") ? find(1, q.get("Tel")) : find(0, q.get("UserName"));
            if (a == null)
                return fail("账号不存在");
            return uc(true, "", m("Tel", a.phone, "ValidTel", a.phone.isEmpty() ? 0 : 1, "Email", a.email,
                    "ValidEmail", a.email.isEmpty() ? 0 : 1));
        });
        ucUser("33", (q, a) -> {
            if (!a.pwd.equals(q.get("Oldpassword")))
                return fail("原密码错误");
            a.pwd = q.get("Newpassword");
            return ok();
        });
        kpUser("104", (q, a) -> {
            String name = q.get("newname");
            if (name.isEmpty() || name.matches("1\\d{10}"))
                return kp(q, 0, "用户名不可用", null);
            if (find(0, name) != null)
                return kp(q, 0, "该用户名已被注册", null);
            a.name = name;
            return kp(q, 1, "修改成功", null);
        });
        ucUser("68", (q, a) -> uc(true, "", m("Ucid", a.ucid, "UserName", a.name, "Tel", a.phone, "Email", a.email,
                "Integral", "" + a.integral, "Coin", a.coins.toPlainString(), "CNName", a.cnName, "Sex", a.sex,
                "IsMaxLevel", vip(a).get("IsMaxLevel"), "Birthday", a.birthday, "IDCard", a.idcard, "AddressPro", "",
                "AddressCity", "", "Address", a.address, "IsSign", a.signDays.contains(today()) ? "1" : "0",
                "VipInfo", vip(a), "PrivilegeList", new ArrayList<Object>())));
        ucUser("96", (q, a) -> {
            a.cnName = q.get("CNName");
            a.sex = q.get("Sex");
            a.birthday = q.get("Birthday");
            a.idcard = q.get("IDCard");
            a.address = q.get("Address");
            return ok();
        });

        // --- messages: list (8), read (21), unread count (24)
        kpUser("8", (q, a) -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> msg : messages)
                if (a.ucid.equals(msg.get("ucid")))
                    rows.add(0, msg);
            return kpDes(q, page(rows, "rdata", "pages", q, "currentpage", "pagesize"));
        });
        kpUser("21", (q, a) -> {
            for (Map<String, Object> msg : messages)
                if (a.ucid.equals(msg.get("ucid")) && q.get("mid").equals(msg.get("mid"))) {
                    msg.put("mstatus", 1);
                    return kp(q, 1, "", null);
                }
            return kp(q, 0, "消息不存在", null);
        });
        kpUser("24", (q, a) -> kp(q, 1, "", m("count", unread(a))));

        // --- adverts (58 by adtype) and clicks (59); help (SDK_HELP_URL, a bare array); VIP activities: banners
        //     (100) and list (90)
        on("58", q -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> ad : adverts)
                if (ad.get("type").equals(q.get("adtype")))
                    rows.add(m("adid", ad.get("adid"), "adimg", "", "adname", ad.get("adname"), "adurl",
                            ad.get("adurl"), "position", String.valueOf(rows.size() + 1), "pid", ad.get("pid")));
            return rows.isEmpty() ? kp(q, 0, "暂无广告", null) : kp(q, 1, "", DesUtil.encode(GSON.toJson(rows)));
        });
        on("59", q -> {
            for (Map<String, Object> ad : adverts)
                if (ad.get("adid").equals(q.get("adid"))) {
                    ad.put("clicks", (Integer) ad.get("clicks") + 1);
                    return kp(q, 1, "", null);
                }
            return kp(q, 0, "广告不存在", null);
        });
        on("help", q -> GSON.toJson(help));
        on("100", q -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> act : activities)
                rows.add(m("Title", act.get("Title"), "V5BigImageStr", "", "Url", act.get("Url"), "Status", "1"));
            return kp(q, 1, "", rows);
        });
        on("90", q -> kp(q, 1, "", m("PageIndex", 1, "PageSize", activities.size(), "PageTotal", 1,
                "total", activities.size(), "rows", activities)));

        // --- gifts: list (91), picture code (98), claim with it (92, answers the gift code)
        on("91", q -> {
            Account a = user(q);
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> g : gifts) {
                Object mine = a == null ? null : ((Map<?, ?>) g.get("owners")).get(a.ucid);
                // GetMyGift=1 keeps only the gifts this user holds; KeyWord is matched with
                // contains, so an empty KeyWord keeps every gift.
                if (q.get("GetMyGift").equals("1") && mine == null
                        || !((String) g.get("GiftName")).contains(q.get("KeyWord")))
                    continue;
                rows.add(m("GiftId", g.get("GiftId"), "GiftName", g.get("GiftName"), "ImageStr", "",
                        "Content", g.get("Content"), "Explain", "", "BeginTime", g.get("BeginTime"), "EndTime",
                        g.get("EndTime"), "VIPGrade", 0,
                        "GiftCount", g.get("GiftCount"), "LeaveGiftCount", ((List<?>) g.get("codes")).size(),
                        "Status", 1, "GiftNo", mine == null ? "" : mine, "isGet", mine != null));
            }
            return kp(q, 1, "", m("PageIndex", 1, "PageSize", rows.size(), "PageTotal", 1, "total", rows.size(),
                    "rows", rows));
        });
        on("98", q -> {
            Account a = user(q);
            return a == null ? kp(q, 0, "用户不存在", null) : kp(q, 1, "", captcha(a.ucid));
        });
        on("92", q -> {
            Account a = user(q);
            // The picture code is used up here even when the GiftId turns out unknown.
            if (a == null || !useCode(a.ucid, q.get("CheckCode")))
                return kp(q, 0, "验证码错误", null);
            for (Map<String, Object> g : gifts)
                if (String.valueOf(g.get("GiftId")).equals(q.get("GiftId"))) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> owners = (Map<String, String>) g.get("owners");
                    List<?> left = (List<?>) g.get("codes");
                    // A user who already holds a code gets the same one again, and a new claimant
                    // takes the first remaining code.
                    if (!owners.containsKey(a.ucid) && left.isEmpty())
                        return kp(q, 0, "礼包已领完", null);
                    if (!owners.containsKey(a.ucid))
                        owners.put(a.ucid, (String) left.remove(0));
                    return kp(q, 1, "", owners.get(a.ucid));
                }
            return kp(q, 0, "礼包不存在", null);
        });

        // --- sign-in days (95), VIP growth (81), privilege types (82), privileges of a type (83), the privileges a
        //     user can set (84), one privilege's settings (88), custom privilege settings (89)
        ucUser("95", (q, a) -> {
            // Status 1 means the user signs now and 2 that today was already signed; the third
            // recorded day adds 30 integral, and the seventh and every later day adds 70.
            int status = a.signDays.contains(today()) ? 2 : 1;
            if (status == 1) {
                a.signDays.add(today());
                a.integral += 10 * Math.min(a.signDays.size(), 7);
            }
            return uc(true, "", signInfo(a, status));
        });
        ucUser("81", (q, a) -> {
            Map<String, Object> v = vip(a);
            return uc(true, "", m("ImgPath", "", "Content", "当前成长值" + v.get("GrowthValue") + "，距"
                    + v.get("NextVIPName") + "还差" + ((Integer) v.get("NextVipGrowthValue")
                    - (Integer) v.get("GrowthValue")), "Url", ""));
        });
        ucUser("82", (q, a) -> {
            List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < PRIVILEGE_TYPES.length; i++)
                types.add(m("PTypeImg", "", "PTypeName", PRIVILEGE_TYPES[i], "ID", String.valueOf(i + 1)));
            return uc(true, "", m("GrowthImgPath", "", "UserInfo", vip(a), "PTypeList", types));
        });
        ucUser("83", (q, a) -> {
            int type = yuan(q.get("PTypeID")).intValue(), level = (Integer) vip(a).get("VIP");
            if (type < 1 || type > PRIVILEGE_TYPES.length)
                return fail("特权分类不存在");
            String name = PRIVILEGE_TYPES[type - 1];
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            // Type t lists privileges t, t+3, t+6 and t+9 up to 10, so type 2 lists 2, 5 and 8.
            for (int need = type; need <= 10; need += PRIVILEGE_TYPES.length)
                list.add(privilege(a, need));
            return uc(true, "", m("PTypeInfo", m("PTypeImg", "", "PTypeName", name, "ID", "" + type),
                    "PrivilegeList", list, "Pages", m("PageSize", "" + list.size(), "CurrentPage", "1",
                            "IsLastPage", "1", "DataCount", "" + list.size())));
        });
        ucUser("84", (q, a) -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (int id : SETTINGS.keySet())
                if ((Integer) vip(a).get("VIP") >= id)
                    list.add(privilege(a, id));
            return uc(true, "", m("PrivilegeList", list, "UserInfo", vip(a), "Pages", m("PageSize", "" + list.size(),
                    "CurrentPage", "1", "IsLastPage", "1", "DataCount", "" + list.size())));
        });
        ucUser("88", (q, a) -> {
            int id = yuan(q.get("PID")).intValue();
            String part = SETTINGS.get(id);
            if (part == null || (Integer) vip(a).get("VIP") < id)
                return fail("特权不存在");
            // Settings are kept under PID as sent, so "04" and "4" reach the same privilege but
            // keep separate settings.
            Map<String, String> set = a.privilegeSets.getOrDefault(q.get("PID"), new HashMap<String, String>());
            Object value;
            if (part.equals("MorningCall"))
                value = m("CallTime", set.getOrDefault("CallTime", ""), "IsOpen", set.containsKey("CallTime") ? 1 : 0,
                        "WeekDay", "每天");
            else if (part.equals("PrivateService")) {
                List<Map<String, Object>> services = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < SERVICES.length; i++)
                    services.add(m("ESQID", "" + (i + 1), "ESQImg", "", "ESQName", SERVICES[i], "ESQDesc", "",
                            "Checked", String.valueOf(i + 1).equals(set.get("ESQID")) ? "1" : "0"));
                value = m("PSList", services, "CanEdit", "1");
            } else if (part.equals("GameRecommend"))
                value = m("IsOpen", Integer.parseInt(set.getOrDefault("IsOpen", "0")));
            else
                value = m("QQ", LEVELER_QQ);
            return uc(true, "", m("PrivilegeInfo", privilege(a, id), part, value));
        });
        ucUser("89", (q, a) -> {
            Map<String, String> set = GSON.fromJson(q.get("SetData"), new TypeToken<Map<String, String>>() {
            }.getType());
            if (q.get("PID").isEmpty() || set == null)
                return fail(set == null ? "设置内容为空" : "特权不存在");
            a.privilegeSets.computeIfAbsent(q.get("PID"), pid -> new HashMap<String, String>()).putAll(set);
            return ok();
        });

        // --- pay: pay types offered (94: buy in game / pay = coin recharge), vouchers (75 usable count, 77 list,
        //     78 one by its code), game order (76), paying it (103: coins and vouchers settle at once, an online part
        //     waits for the provider), coin recharge order (102), records (7 pay, 101 coins)
        on("94", q -> kpDes(q, m("vmstatus", m(), "phonestatus", m(), "pay", "1,10,6,12,13", "buy",
                "1,10,8,6,9,12,13")));
        kpUser("75", (q, a) -> kpDes(q, m("available", usableVouchers(a).size())));
        kpUser("77", (q, a) -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> v : vouchers)
                if (a.ucid.equals(v.get("ucid")) && (!q.get("vstauts").equals("1") || usableVouchers(a).contains(v)))
                    rows.add(v);
            return kpDes(q, page(rows, "rdata", "pages", q, "currentpage", "pagesize"));
        });
        kpUser("78", (q, a) -> {
            Map<String, Object> v = voucher(a, q.get("code"));
            if (v == null || yuan(v.get("residual")).signum() == 0)
                return kp(q, 0, "代金券不存在或已用完", null);
            Map<String, Object> copy = new LinkedHashMap<String, Object>(v);
            copy.remove("ucid");
            return kpDes(q, copy);
        });
        kpUser("76", (q, a) -> {
            if (yuan(q.get("amount")).signum() <= 0)
                return kp(q, 0, "订单金额错误", null);
            Order o = order(a, q.get("amount"), "game", q);
            return kp(q, 1, "", m("orderid", o.id, "gameid", q.get("gameid").isEmpty() ? q.get("appid")
                    : q.get("gameid")));
        });
        ucUser("103", (q, a) -> {
            Order o = orders.get(q.get("OrderID"));
            if (o == null || !o.ucid.equals(a.ucid) || o.paid)
                return fail("订单不存在或已支付");
            Map<String, Object> cd = GSON.fromJson(q.get("ChargeData"), new TypeToken<Map<String, Object>>() {
            }.getType());
            // VoucherAmount and DirectAmount arrive in fen and become yuan (1250 becomes 12.5),
            // while KPCoinNumber is taken as coins unchanged.
            o.coins = yuan(cd.get("KPCoinNumber"));
            o.voucher = String.valueOf(cd.get("Vouchers"));
            o.voucherValue = yuan(cd.get("VoucherAmount")).movePointLeft(2);
            BigDecimal direct = yuan(cd.get("DirectAmount")).movePointLeft(2);
            if (a.coins.compareTo(o.coins) < 0)
                return fail("平台币余额不足");
            if (o.voucherValue.signum() > 0 && voucher(a, o.voucher) == null)
                return fail("代金券不可用");
            // With a direct part the order stays unpaid and the answer carries the provider data;
            // only an order without a direct part is settled here.
            if (direct.signum() > 0)
                return uc(true, "", online(q, o, direct, String.valueOf(cd.get("OnlinePayType"))));
            return markPaid(o.id) ? uc(true, "", m("OrderChargeID", o.id)) : fail("支付失败");
        });
        // Kpb is what markPaid will credit, and DefrayAmount, in fen, is what the provider is
        // asked for.
        ucUser("102", (q, a) -> uc(true, "", online(q, order(a, yuan(q.get("Kpb")).toPlainString(), "coin", q),
                yuan(q.get("DefrayAmount")).movePointLeft(2), q.get("RechargeType"))));
        kpUser("7", (q, a) -> {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long since = System.currentTimeMillis() - 86400000L * yuan(q.get("days")).longValue();
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Order o : orders.values())
                if (o.paid && o.ucid.equals(a.ucid) && f.parse(o.time).getTime() >= since)
                    rows.add(0, m("rtime", o.time, "amount", yuan(o.amount).doubleValue(),
                            "rtype", o.kind.equals("coin") ? 2 : 1, "gameserver", o.server, "rolename", o.role,
                            "pay", new ArrayList<Object>()));
            return kpDes(q, page(rows, "rdata", "pages", q, "currentpage", "pagesize"));
        });
        ucUser("101", (q, a) -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Order o : orders.values())
                if (o.paid && o.ucid.equals(a.ucid) && o.kind.equals("coin") && o.time.compareTo(q.get("BeginTime")) >= 0
                        && (q.get("EndTime").isEmpty() || o.time.compareTo(q.get("EndTime")) <= 0))
                    rows.add(0, m("GameName", "", "GameID", "", "Remark", "", "SourceIdentity", "", "SourceType", "",
                            "BusSysTag", q.get("BusSysTag"), "KPCoinTotal", a.coins.toPlainString(), "Rebate", "1",
                            "KPCoinNumber", o.amount, "DefrayAmount", o.amount,
                            "Amount", yuan(o.amount).movePointRight(2).toPlainString(), "UserName", a.name,
                            "RechargeTime", o.time, "KPCoinRechargeID", o.id, "ChargeType", o.payType, "OrderID", o.id,
                            "RechargeOrderID", o.id));
            return uc(true, "", page(rows, "List", "Pages", q, "CurrentPage", "PageSize"));
        });
    }
}
