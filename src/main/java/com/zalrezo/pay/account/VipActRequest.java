/*
 * Fetches a list of VIP activity entries through an HttpAsyncTask and passes them to a
 * KPVipActCallBack. requestVipActs stores the callback and sends only an 18-character random
 * string as r, under request key "100". It runs the task on the thread-pool executor when
 * available. onSuccess parses the raw JSON twice: first into a ResultWrapper for code and msg,
 * then as a tree to read the data array.
 */
package com.zalrezo.pay.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseRequestTask;
import com.zalrezo.pay.base.HttpAsyncTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.callback.KPVipActCallBack;
import com.zalrezo.pay.model.kpresponse.VipActInfo;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CharUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class VipActRequest extends BaseRequestTask implements RequestCallback {

    private HttpAsyncTask listRequestTask;

    /**
     * Replaced on each request. onfailure and the catch in onSuccess call it without a null check,
     * while the parse path does nothing when it is null.
     */
    private KPVipActCallBack callback;

    public VipActRequest(Context context) {
        super(context);
    }

    public void requestVipActs(KPVipActCallBack callback) {
        this.callback = callback;
        List<NameValuePair> listParams = new ArrayList<NameValuePair>();
        String randomStr = CharUtil.getRandomString(18);
        listParams.add(new BasicNameValuePair("r", randomStr));
        listRequestTask = new HttpAsyncTask(listParams, null, this, mContext,
                "100", true);
        // From Honeycomb onward, AsyncTask runs serially by default; THREAD_POOL_EXECUTOR lets
        // this request run alongside other tasks.
        if (Utils.hasHoneycomb()) {
            listRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            listRequestTask.execute();
        }
    }

    /**
     * Only an unfinished task is stopped, through HttpAsyncTask.onCancel. onCancle in this class
     * does nothing.
     */
    public void cancelRequest() {
        if (listRequestTask != null && listRequestTask.getStatus() != AsyncTask.Status.FINISHED) {
            listRequestTask.onCancel();
        }
    }

    @Override
    public void onfailure(Object failedResult) {
        callback.onRequestFailure();
    }

    @Override
    public void onCancle(Object cancledResult) {
    }

    /**
     * Returns null because requestVipActs hands its parameters straight to HttpAsyncTask.
     */
    @Override
    public Object doInBackground() throws BaseException {
        return null;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onSuccess(Object result) {
        try {
            String resultData = (String) result;
            if (callback != null) {
                Gson gson = new Gson();
                ResultWrapper wrapper = gson.fromJson(
                        resultData,
                        ResultWrapper.class);
                // Only code 1 counts as success. A null code or a null wrapper throws into the
                // catch.
                if (wrapper.getCode().intValue() == 1) {// 数据获取成功，解析data
                    JsonParser parser = new JsonParser();
                    ArrayList<VipActInfo> data = new ArrayList<>();
                    JsonObject jsonObject = parser.parse(resultData)
                            .getAsJsonObject();
                    // A missing data key makes getAsJsonArray return null, so the loop throws into
                    // the catch. An empty array passes an empty list to onRequestSuccess.
                    JsonArray dataArray = jsonObject.getAsJsonArray("data");
                    for (int i = 0; i < dataArray.size(); i++) {
                        VipActInfo info = gson.fromJson(dataArray.get(i), VipActInfo.class);
                        data.add(info);
                    }
                    callback.onRequestSuccess(data);
                } else {
                    // The server's msg is shown when present; otherwise a generic text is shown.
                    // Both paths report failure.
                    if (!TextUtils.isEmpty(wrapper.getMsg())) {
                        ToastUtil.showToast(wrapper.getMsg(), mContext);
                        callback.onRequestFailure();
                    } else {
                        ToastUtil.showToast("数据获取失败", mContext);
                        callback.onRequestFailure();
                    }
                }
            }
        } catch (Exception e) {
            // Reached on any parse error or a non-String result; the failure callback runs here as
            // well.
            ToastUtil.showToast("数据获取失败!!", mContext);
            callback.onRequestFailure();
        }
    }


}
