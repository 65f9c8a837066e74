/*
 * Requests a code for the logged-in user and hands the result to the code callback held by
 * CallbackManager. requestCode sends the form through an HttpAsyncTask with this object as its
 * callback, so the reply arrives in onSuccess as a JSON string and a network failure arrives in
 * onfailure. Code 1 passes the "data" string to onRequestSuccess; other codes, parse errors and
 * onfailure show a toast and call onRequestFailure, while a cancel does nothing.
 */
package com.zalrezo.pay.account;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseRequestTask;
import com.zalrezo.pay.base.HttpAsyncTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.util.CharUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class GetCodeTask extends BaseRequestTask implements RequestCallback {

    public GetCodeTask(Context context) {
        super(context);
    }

    public void requestCode() {
        List<NameValuePair> post_values = new ArrayList<NameValuePair>();
        // Requires a login result to exist; the user id becomes a string by being appended to an
        // empty string, and is sent with a value from CharUtil.getRandomString(18).
        post_values.add(new BasicNameValuePair("UserId", UserUtil.getLoginResult().getUcuid() + ""));
        post_values.add(new BasicNameValuePair("r", CharUtil.getRandomString(18)));

        // The string "98" and true are passed to HttpAsyncTask as given; this request goes through
        // HttpAsyncTask rather than a CallbackTask.
        HttpAsyncTask task = new HttpAsyncTask(post_values, null, this, mContext, "98", true);
        task.executeCompat();
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onSuccess(Object result) {
        LogUtil.d(result.toString());

        try {
            String json = (String) result;

            JSONObject jsonObject = new JSONObject(json);
            // optInt returns 0 when "code" is missing or not numeric, so such a reply is handled
            // as a failure.
            int code = jsonObject.optInt("code");

            if (code == 1) {
                CallbackManager.getInstance().getCodeCallback().onRequestSuccess(jsonObject.optString("data"), true);
            } else {
                // optString returns an empty string for a missing "msg", which selects the generic
                // toast below.
                if (!TextUtils.isEmpty(jsonObject.optString("msg"))) {

                    ToastUtil.showToast(jsonObject.optString("msg"), mContext);
                    CallbackManager.getInstance().getCodeCallback().onRequestFailure();
                } else {

                    ToastUtil.showToast("数据获取失败", mContext);
                    CallbackManager.getInstance().getCodeCallback().onRequestFailure();
                }
            }

        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            ToastUtil.showToast("数据获取失败!", mContext);
            CallbackManager.getInstance().getCodeCallback().onRequestFailure();
        }

    }

    @Override
    public void onfailure(Object result) {
        ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_check_get_code_failed"), mContext);
        CallbackManager.getInstance().getCodeCallback().onRequestFailure();
    }

    @Override
    public void onCancle(Object result) {

    }

    @Override
    public Object doInBackground() throws BaseException {
        return null;
    }
}
