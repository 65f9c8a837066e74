/*
 * Posts name-value pairs to the address stored under USER_RESET_NAME and returns the raw reply.
 * The key is fixed, with no setter. executeWithParam appends the caller's pairs to requestParams,
 * which fetch sends as the POST body after logging a debug line. run posts the parameters already
 * held.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseHttpRequest;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.List;

import org.apache.http.NameValuePair;

public final class RenameRequest extends BaseHttpRequest {

    public RenameRequest(Context mContext) {
        super(mContext);
    }

    private String key = NetAddressUriSetting.USER_RESET_NAME;

    /**
     * params含有值的POST请求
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
        LogUtil.d("csl", "进入RenameRequest");
        StringBuilder url = new StringBuilder(NetAddressUriSetting
                .getInstance(mContext).loadKey(key));
        String json = HttpToolkit.getInstance().doPost(url.toString(), this.requestParams);
        if (!TextUtils.isEmpty(json)) {
            // Only an exact "timeout" reply becomes a BaseException; empty and other replies are
            // returned as they are.
            if (json.equals("timeout")) {
                throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
            }
        }
        return json;
    }
}
