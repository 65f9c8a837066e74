/*
 * Loads one page of gift entries and delivers them to a caller-supplied KPGetGiftsListCallBack, or
 * to the callback registered in CallbackManager when none was given. requestGifts records the
 * caller's dataType and callback, builds the form, and starts an HttpAsyncTask with this object as
 * its callback. onSuccess parses the JSON string into a GiftPageInfo page, stamps dataType on
 * every row and reports the rows. If neither callback exists, results and failures are dropped,
 * and cancelRequest stops the task from the latest requestGifts call.
 */
package com.zalrezo.pay.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseRequestTask;
import com.zalrezo.pay.base.HttpAsyncTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.callback.KPGetGiftsListCallBack;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.model.kpresponse.GiftPageInfo;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @see 用于获取礼包列表信息
 */
public final class GiftListTask extends BaseRequestTask implements RequestCallback {

    /**
     * Rows of the most recent successful page; replaced on each success.
     */
    private ArrayList<GiftInfo> gifts;
    private KPGetGiftsListCallBack callback;
    private HttpAsyncTask task;
    /**
     * Copied onto each GiftInfo of a reply; stays -1 until requestGifts sets it.
     */
    private int dataType = -1;

    public GiftListTask(Context context) {
        super(context);
    }

    /**
     * Requires a login result, whose user id is sent as UserId; the other string arguments are
     * sent unchanged. The task is kept in a field so cancelRequest can reach it, and each new call
     * replaces it.
     */
    public void requestGifts(String VipGrade, String GetMyGift, String KeyWord, String PageSize, String CurrentPageIndex, int dataType, KPGetGiftsListCallBack callback) {

        this.dataType = dataType;
        this.callback = callback;

        List<NameValuePair> post_values = new ArrayList<NameValuePair>();
        post_values.add(new BasicNameValuePair("UserId", UserUtil.getLoginResult().getUcuid() + ""));
        post_values.add(new BasicNameValuePair("VipGrade", VipGrade));
        post_values.add(new BasicNameValuePair("GetMyGift", GetMyGift));
        post_values.add(new BasicNameValuePair("KeyWord", KeyWord));
        post_values.add(new BasicNameValuePair("PageSize", PageSize));
        post_values.add(new BasicNameValuePair("CurrentPageIndex", CurrentPageIndex));

        task = new HttpAsyncTask(post_values, null, this, mContext, "91", true);


        // From Honeycomb on, plain execute runs AsyncTasks one at a time, so the thread pool
        // executor lets this request run alongside other tasks.
        if (Utils.hasHoneycomb()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onSuccess(Object result) {

        LogUtil.d(result.toString());

        try {
            String json = (String) result;

            ResultWrapper<GiftPageInfo> data = HttpToolkit.kpDataSwitch(json, GiftPageInfo.class);

            // A response rejected by checkCode returns without any callback being told.
            if (!CheckUtil.checkCode(data, mContext)) {
                return;
            }

            int code = data.getCode();

            if (code == 1) {
                // If getRows returns null the loop throws, and the catch reports a failure with a
                // toast.
                gifts = data.getData().getRows();
                for (GiftInfo info : gifts) {
                    info.setDataType(dataType);
                }
                if (callback != null) {
                    callback.onRequestSuccess(gifts);
                } else {
                    if (CallbackManager.getInstance().getGiftsListCallback() != null)
                        CallbackManager.getInstance().getGiftsListCallback().onRequestSuccess(gifts);
                }

            } else {

                if (!TextUtils.isEmpty(data.getMsg())) {

                    ToastUtil.showToast(data.getMsg(), mContext);

                    if (callback != null) {
                        callback.onRequestFailure();
                    } else {
                        if (CallbackManager.getInstance().getGiftsListCallback() != null)
                            CallbackManager.getInstance().getGiftsListCallback().onRequestFailure();
                    }
                } else {

                    ToastUtil.showToast("数据获取失败", mContext);
                    if (callback != null) {
                        callback.onRequestFailure();
                    } else {
                        if (CallbackManager.getInstance().getGiftsListCallback() != null)
                            CallbackManager.getInstance().getGiftsListCallback().onRequestFailure();
                    }
                }
            }

        } catch (Exception e) {

            ToastUtil.showToast("数据获取失败!", mContext);
            if (callback != null) {
                callback.onRequestFailure();
            } else {
                if (CallbackManager.getInstance().getGiftsListCallback() != null)
                    CallbackManager.getInstance().getGiftsListCallback().onRequestFailure();
            }
        }
    }

    /**
     * A network failure notifies the same callback chosen as in onSuccess, but shows no toast.
     */
    @Override
    public void onfailure(Object result) {

        if (callback != null) {
            callback.onRequestFailure();
        } else {
            if (CallbackManager.getInstance().getGiftsListCallback() != null)
                CallbackManager.getInstance().getGiftsListCallback().onRequestFailure();
        }
    }

    @Override
    public void onCancle(Object result) {
    }

    @Override
    public Object doInBackground() throws BaseException {
        return null;
    }

    /**
     * Does nothing before the first requestGifts or once the task has finished; otherwise calls
     * the task's onCancel.
     */
    public void cancelRequest() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
