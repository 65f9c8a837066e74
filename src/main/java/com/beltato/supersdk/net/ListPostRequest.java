/*
 * Posts the common parameters together with a caller-supplied list of pairs to the address stored
 * under "80", after signing them. Either fillParams or signParams performs the whole request and
 * returns the server's response text.
 */
package com.beltato.supersdk.net;

import android.content.Context;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.http.HttpToolkit;
import com.beltato.supersdk.cache.NetAddressPrefs;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 使用POST方式提交请求
 * 
 *
 */
public final class ListPostRequest extends BaseRequest {

    public ListPostRequest(Context context) {
        super(context);
    }

    @Override
    public final Object fillParams(Object obj) throws BaseException {
        return requestWithParams(obj);
    }

    @Override
    public final Object signParams() throws BaseException {
        return doRequest();
    }

    private String doRequest() throws BaseException {
        // Uses the base signing directly, since this class's signParams leads back into this
        // method.
        super.signParams();
        //执行请求
        //要请求的服务器地址
        String mAddress = NetAddressPrefs.getInstance(mContext).loadKey("80");
        // params is posted after signing, so the values are already encoded and the sign pair is
        // last.
        return HttpToolkit.getInstance().doPost(mAddress, params);

    }

    public final String requestWithParams(Object obj) throws BaseException {
        //设置params参数
        super.fillParams(obj);

        @SuppressWarnings("unchecked")
        List<NameValuePair> mp = (List<NameValuePair>) obj;//被手动转换了一次
        params.addAll(mp);
        return doRequest();
    }
}
