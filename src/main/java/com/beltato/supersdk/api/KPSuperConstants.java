/*
 * Process-wide SDK settings held as static fields. Fixed key names and type codes sit beside
 * mutable values, such as app and user identifiers, that other classes assign at runtime. The
 * network-address endpoint is built once, at class load, from a server base that a system property
 * can override.
 */
package com.beltato.supersdk.api;

public class KPSuperConstants {
    public static String APPID = "1";
    public static String APP_VERSION;
    public static String BUILD_VERSION = "1.0";
    public static String CHANNEL_KEY;
    private static final int CONFIG_TYPE_IN = 1;
    private static final int CONFIG_TYPE_OUT = 2;
    private static final int CONFIG_TYPE_XM = 3;
    public static final String DEEP_CHANNEL_KEY = "KP_Channel";
    public static final String FULL_SCREEN_KEY="fullScreen";
    public static final String GAME_APPID_KEY="AppId";
    public static final String GAME_APPKEY_KEY="AppKey";
    public static final String GAME_APPVERSION_KEY="AppVersion";
    public static String GAME_ID = "";
    public static final String GAME_ID_KEY="GameId";
    public static final String GAME_NAME_KEY="gameName";
    public static final String GAME_SECRET_KEY="SecretKey";
    /**
     * Left blank here and assigned once in the static block, so it always holds whatever getApi
     * returned when the class was first loaded.
     */
    public static final String GET_NET_ADDRESS_URL;
    private static final String IN_URL = "http://192.168.86.3:8082";
    public static String JAR_VERSION = "2.3";
    /**
     * Public mutable statics with no initializer start as null until other code sets them.
     */
    public static String PARAM;
    public static final String NEXT_CHANNEL_KEY="ChannelKey";
    private static final String OUT_URL = "https://sdk.geturl.example";
    public static final String PARAM_KEY="param";
    public static final String SCREEN_TYPE_KEY="screenType";
    public static final String SWITCH_ACCOUNT_KEY="swithAccount";
    /**
     * TAG and IMEI are read by the reporters and the patch updater at the moment they check
     * signatures, so they must be set before any server response is verified.
     */
    public static String TAG;
    public static String TAG_ID;
    /**
     * Numeric type codes 1 to 7. They are plain ints with no enum behind them, so callers must
     * pass exactly these values.
     */
    public static final int TYPE_APP = 7;
    public static final int TYPE_AUTH = 1;
    public static final int TYPE_FLOATVIEW = 5;
    public static final int TYPE_GET_INFO = 4;
    public static final int TYPE_LOGIN = 2;
    public static final int TYPE_OTHER = 6;
    public static final int TYPE_PAY = 3;
    public static String UC_KEY = "UC_KEY_PLACEHOLDER";
    public static String USER_OPENID = "";
    public static String USER_TOKEN = "";
    private static final String XM_URL = "http://192.168.86.7:8082";
    public static String oauthkeys[] = new String[]{"OAUTH_KEY_PLACEHOLDER_1", "OAUTH_KEY_PLACEHOLDER_2", "OAUTH_KEY_PLACEHOLDER_3", "OAUTH_KEY_PLACEHOLDER_4"};
    public static String keys[] = new String[]{"KEY_PLACEHOLDER_1", "KEY_PLACEHOLDER_2", "KEY_PLACEHOLDER_3", "KEY_PLACEHOLDER_4", "KEY_PLACEHOLDER_5", "KEY_PLACEHOLDER_6", "KEY_PLACEHOLDER_7", "KEY_PLACEHOLDER_8"};
    private static final int configType = 2;
    public static String GAME_NAME;
    public static String IMEI;

    static {
        // Static initializers run in textual order, and OUT_URL is a compile-time constant, so
        // getApi can use it at this point. Setting the system property after this class has loaded
        // does not change this URL.
        GET_NET_ADDRESS_URL = getApi() + "/api/GetInterfaceAddress";
    }

    /**
     * Returns the "kpsdk.server" system property when it is set and OUT_URL otherwise. Callers
     * that use this directly see the current property, unlike the cached GET_NET_ADDRESS_URL.
     */
    public static final String getApi() {
        return System.getProperty("kpsdk.server", OUT_URL);
    }
}
