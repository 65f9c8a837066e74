/*
 * Fetches the advert list with a GET request and parses the JSON reply into a ResultWrapper.
 * requestAdType takes a String ad type and appends it as the "adtype" pair to the inherited
 * parameters. fetch builds the URL from the address stored under GET_ADVERT_LIST_KEY. execute
 * delegates to requestAdType, while run calls fetch with whatever parameters are already held.
 */
package com.zalrezo.pay.request;

import android.content.Context;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseHttpRequest;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class AdTypeRequest extends BaseHttpRequest {

    public AdTypeRequest(Context mContext) {
        super(mContext);
    }

    public ResultWrapper requestAdType(Object parmas) throws BaseException {
        // A non-String argument throws ClassCastException before any request is made, and null
        // gives a pair with a null value.
        String adtype = (String) parmas;
        List<NameValuePair> adtypeParams = new ArrayList<>();
        adtypeParams.add(new BasicNameValuePair("adtype", adtype));
        super.execute(parmas);
        this.requestParams.addAll(adtypeParams);
        return fetch();
    }

    private ResultWrapper fetch() throws BaseException {
        super.run();
        StringBuilder url = new StringBuilder(buildGetUrl(NetAddressUriSetting
                .getInstance(mContext).loadKey(NetAddressUriSetting.GET_ADVERT_LIST_KEY)));
        String json = HttpToolkit.getInstance().doGet(url.toString());
        try {
            // Any exception raised while parsing becomes a BaseException carrying a parse-error
            // message.
            return HttpToolkit.dataSwitch(json, ResultWrapper.class);
        } catch (Exception e) {
            throw new BaseException("数据解析错误");
        }
    }

    @Override
    public Object execute(Object params) throws BaseException {
        return requestAdType(params);
    }

    @Override
    public Object run() throws BaseException {
        return fetch();
    }
}
