/*
 * A signed request that passes every constructor argument to RequestTask unchanged and starts
 * through executeWhenReady instead of the inherited executeCompat.
 */
package com.zalrezo.pay.base;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 返回 KP 格式数据的签名请求，请求方式同 RequestTask。
 */
public class HttpAsyncTask extends RequestTask {

    public HttpAsyncTask(List<NameValuePair> signedparams, List<NameValuePair> notsign,
                         RequestCallback requestcallback, Context context, String addresskey, boolean issign) {
        super(signedparams, notsign, requestcallback, context, addresskey, issign);
    }

    public final void executeCompat() {
        executeWhenReady();
    }
}
