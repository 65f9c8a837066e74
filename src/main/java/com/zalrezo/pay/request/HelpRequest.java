/*
 * Fetches the help list with a GET to the fixed PayConstants.SDK_HELP_URL and returns the raw
 * reply text.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseHttpRequest;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;

/**
 * 获取 SDK 帮助列表（PayConstants.SDK_HELP_URL，GET），返回 JSON 数组。
 */
public final class HelpRequest extends BaseHttpRequest {

    public HelpRequest(Context mContext) {
        super(mContext);
    }

    public String loadHelp(Object params) throws BaseException {
        // params is handed only to execute and nothing is added to requestParams, so the URL
        // carries only what the list already holds.
        super.execute(params);
        super.run();
        String json = HttpToolkit.getInstance().doGet(buildGetUrl(PayConstants.SDK_HELP_URL));
        // A null or empty reply is returned as is; only "timeout" throws.
        if (!TextUtils.isEmpty(json) && json.equals("timeout")) {
            throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
        }
        return json;
    }
}
