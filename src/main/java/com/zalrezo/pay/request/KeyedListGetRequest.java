/*
 * Sends a GET request to the address stored under a caller-chosen key and returns the raw body.
 * key has no default, so setKey must be called before execute or run, or loadKey receives null.
 * executeWithParam appends the supplied name-value pairs to requestParams before fetching.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseHttpRequest;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.List;

import org.apache.http.NameValuePair;

public final class KeyedListGetRequest extends BaseHttpRequest {

    public KeyedListGetRequest(Context context) {
        super(context);
    }

    private String key;

    public void setKey(String key) {
        this.key = key;
    }
    /**
     * params含有值的GET请求
     */
    public String executeWithParam(Object params) throws BaseException {
        super.execute(params);
        // A non-List argument throws ClassCastException; element types are not checked, and a null
        // list fails in addAll.
        List<NameValuePair> paramList = (List<NameValuePair>) params;
        this.requestParams.addAll(paramList);
        return fetch();
    }

    @Override
    public Object execute(Object params) throws BaseException {
        return executeWithParam(params);
    }

    @Override
    public Object run() throws BaseException {
        return fetch();
    }

    private String fetch() throws BaseException {
        super.run();
        StringBuilder url = new StringBuilder(buildGetUrl(NetAddressUriSetting
                .getInstance(mContext).loadKey(key)));
        String json = HttpToolkit.getInstance().doGet(url.toString());
        if (!TextUtils.isEmpty(json)) {
            // Exactly "timeout" becomes a BaseException; null, empty and other bodies pass through
            // unparsed.
            if (json.equals("timeout")) {
                throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
            }
        }
        return json;
    }
}
