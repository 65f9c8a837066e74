/*
 * Claims a gift with a picture verification code. submitGiftCode sends the user id, gift id and
 * code through an HttpAsyncTask tagged "92". Its callback turns the reply into a call on the code
 * callback registered in CallbackManager. A reply with code 1 delivers its data string. Any other
 * code, a parse error, a network failure or a cancel shows a toast and calls onRequestFailure. The
 * singleton holds no state, so every call is independent.
 */
package com.zalrezo.pay.manager;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.HttpAsyncTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 礼包领取
 */
public final class GiftManager {

    private static GiftManager instance;

    private GiftManager() {
    }

    /**
     * Synchronized so two threads can't each build an instance; the first call creates it and
     * later calls reuse it.
     */
    public static synchronized GiftManager getInstance() {
        if (instance == null) {
            instance = new GiftManager();
        }
        return instance;
    }

    /**
     * 用图形验证码领取礼包(92)。成功时礼包码 data 通过 GetCodeCallBack.onRequestSuccess(码, false) 返回
     */
    public void submitGiftCode(final Context context, String giftId, String checkCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Requires a logged-in user, because getLoginResult() is dereferenced here with no null
        // check.
        params.add(new BasicNameValuePair("UserId", UserUtil.getLoginResult().getUcuid()));
        params.add(new BasicNameValuePair("GiftId", giftId));
        params.add(new BasicNameValuePair("CheckCode", checkCode));
        new HttpAsyncTask(params, null, new RequestCallback() {
            @Override
            public Object doInBackground() throws BaseException {
                // Returns null; this callback does no background work of its own.
                return null;
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(Object result) {
                try {
                    // The result is cast to String. Any other type, or text that isn't a JSON
                    // object, lands in the catch and reports the default failure.
                    JSONObject json = new JSONObject((String) result);
                    if (json.optInt("code") == 1) {
                        if (CallbackManager.getInstance().getCodeCallback() != null) {
                            // The callback is fetched and null-checked at reply time, so if no
                            // listener is registered a successful claim goes nowhere. This path
                            // always passes false as the second argument.
                            CallbackManager.getInstance().getCodeCallback().onRequestSuccess(json.optString("data"), false);
                        }
                    } else {
                        // A non-1 code passes on the server's msg; if that msg is empty, onFailed
                        // falls back to the generic error string.
                        onFailed(json.optString("msg"));
                    }
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                    onFailed(null);
                }
            }

            @Override
            public void onfailure(Object result) {
                onFailed(null);
            }

            @Override
            public void onCancle(Object result) {
                onFailed(null);
            }

            private void onFailed(String msg) {
                // A null or empty msg becomes the "beltato_msg_request_err" resource string, so
                // the user always sees some text.
                ToastUtil.showToast(TextUtils.isEmpty(msg)
                        ? ReflectResource.getInstance(context).getString("beltato_msg_request_err") : msg, context);
                if (CallbackManager.getInstance().getCodeCallback() != null) {
                    CallbackManager.getInstance().getCodeCallback().onRequestFailure();
                }
            }
        }, context, "92", true).executeCompat();
    }
}
