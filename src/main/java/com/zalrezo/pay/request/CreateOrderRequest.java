/*
 * Creates a payment order with a POST to the address under CREATE_ORDER_NEW_KEY and returns the
 * raw reply text. Only a "timeout" reply is turned into an exception; any other content, including
 * null, goes back to the caller unparsed.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseHttpRequest;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 支付中心创建订单（地址 76，POST）：amount、orderid、gamename、rolename、gameserver 及支付方式 pay（JSON 数组）。
 */
public final class CreateOrderRequest extends BaseHttpRequest {

    public CreateOrderRequest(Context mContext) {
        super(mContext);
    }

    public String send(Map<String, String> params) throws BaseException {
        super.execute(params);
        // Each map entry becomes one form field. Their order follows the Map's iteration order,
        // and a null value is sent as a field with a null value.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            this.requestParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        super.run();
        String json = HttpToolkit.getInstance().doPost(NetAddressUriSetting.getInstance(mContext)
                .loadKey(NetAddressUriSetting.CREATE_ORDER_NEW_KEY), this.requestParams);
        if (!TextUtils.isEmpty(json) && json.equals("timeout")) {
            throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
        }
        return json;
    }
}
