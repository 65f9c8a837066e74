/*
 * Reports an advert click as a GET to the address under USER_CLICK_ADVERT_KEY and returns the
 * parsed ResultWrapper. A timeout or an unparsable reply becomes a BaseException.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseHttpRequest;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 上报广告点击（地址 59，GET），返回解析后的 ResultWrapper。
 */
public final class AdRequest extends BaseHttpRequest {

    public AdRequest(Context mContext) {
        super(mContext);
    }

    public ResultWrapper reportAd(List<NameValuePair> params) throws BaseException {
        super.execute(params);
        // Caller params are appended after execute and before run, so they are in requestParams
        // when buildGetUrl is called.
        this.requestParams.addAll(params);
        super.run();
        String json = HttpToolkit.getInstance().doGet(buildGetUrl(NetAddressUriSetting
                .getInstance(mContext).loadKey(NetAddressUriSetting.USER_CLICK_ADVERT_KEY)));
        // Only the exact text "timeout" counts as a timeout; a null or empty reply goes on to
        // parsing.
        if (!TextUtils.isEmpty(json) && json.equals("timeout")) {
            throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
        }
        ResultWrapper wrapper = HttpToolkit.dataSwitch(json, ResultWrapper.class);
        // A null wrapper becomes an exception, so callers never get null back.
        if (wrapper == null) {
            throw new BaseException("数据解析错误");
        }
        return wrapper;
    }
}
