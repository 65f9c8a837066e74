/*
 * Sends a GET request to the address stored under QUERY_MSG_URL_KEY and returns the raw body.
 * executeWithParam passes params only to the base execute and adds nothing to requestParams
 * itself. run fetches again with whatever parameters the base holds.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseHttpRequest;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.NetAddressUriSetting;

public final class SimpleGetRequest extends BaseHttpRequest {

    public SimpleGetRequest(Context mContext) {
        super(mContext);
    }

    /**
     * params含有值的GET请求
     */
    public String executeWithParam(Object params) throws BaseException {
        super.execute(params);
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
                .getInstance(mContext).loadKey(NetAddressUriSetting.QUERY_MSG_URL_KEY)));
        String json = HttpToolkit.getInstance().doGet(url.toString());
        if (!TextUtils.isEmpty(json)) {
            // A reply of exactly "timeout" raises BaseException; null, empty and other bodies are
            // returned unparsed.
            if (json.equals("timeout")) {
                throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
            }
        }
        return json;
    }

}
