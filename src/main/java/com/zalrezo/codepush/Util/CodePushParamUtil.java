/*
 * Keeps code-push request parameters in a private SharedPreferences file. initParam replaces the
 * whole stored set. getParam reads the set back without the URL entry, then adds a random key
 * index r and a sign computed over the sorted values. getUpdataUrl returns the URL entry, or an
 * empty string when none was saved.
 */
package com.zalrezo.codepush.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrezo.codepush.Constants;
import com.zalrezo.pay.util.MD5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 热更新请求参数：登录后由SDK传入并保存，检查更新时取出并签名
 */
public class CodePushParamUtil {

    private static final String SETTING_FILE = "CodePushParam";

    /**
     * 保存升级地址(Constants.URL_KEY)及请求参数
     */
    public void initParam(Context context, HashMap<String, String> params) {
        SharedPreferences.Editor editor = getSettings(context).edit();
        // clear() removes every earlier entry, so keys missing from the new map disappear, the URL
        // included if it is not passed again.
        editor.clear();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    public static String getUpdataUrl(Context context) {
        return getSettings(context).getString(Constants.URL_KEY, "");
    }

    /**
     * 保存的参数加上r和sign：参数按名字排序，值拼接后加keys[r]取MD5
     */
    public static HashMap<String, String> getParam(Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : getSettings(context).getAll().entrySet()) {
            if (!entry.getKey().equals(Constants.URL_KEY)) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        int r = new Random().nextInt(Constants.keys.length);
        params.put("r", "" + r);
        List<String> names = new ArrayList<String>(params.keySet());
        Collections.sort(names);
        StringBuilder source = new StringBuilder();
        for (String name : names) {
            // Values are joined without separators in key order, r included. Example: {a=1, b=2,
            // r=0} gives "120" before keys[0] is appended and the MD5 is taken.
            source.append(params.get(name));
        }
        params.put("sign", MD5Util.MD5(source.toString() + Constants.keys[r]));
        return params;
    }

    private static SharedPreferences getSettings(Context context) {
        return context.getApplicationContext().getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE);
    }
}
