/*
 * Sends a GET with the caller's parameters to the address under GET_MESSAGELIST_URL_KEY and
 * returns the raw reply text. It throws BaseException only when the reply is "timeout".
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

/**
 * 获取用户消息列表（地址 8，GET）。
 */
public final class UserMessageRequest extends BaseHttpRequest {

    public UserMessageRequest(Context mContext) {
        super(mContext);
    }

    public String loadMessages(List<NameValuePair> params) throws BaseException {
        super.execute(params);
        // Parameters are added before run and before buildGetUrl, so they are in requestParams
        // when the URL is built.
        this.requestParams.addAll(params);
        super.run();
        String json = HttpToolkit.getInstance().doGet(buildGetUrl(NetAddressUriSetting
                .getInstance(mContext).loadKey(NetAddressUriSetting.GET_MESSAGELIST_URL_KEY)));
        // Only the literal "timeout" throws. Null or empty text is returned unchanged, so callers
        // must handle both.
        if (!TextUtils.isEmpty(json) && json.equals("timeout")) {
            throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
        }
        return json;
    }
}
