/*
 * Fetches one page of coin records for the logged-in user between two times and hands the parsed
 * data, or a failure signal, to a CoinRecordCallback. queryCoinRecords stores the callback, builds
 * a query list and a data list and starts a RequestTask. onSuccess, onfailure and onCancle all
 * report through the stored callback, so it must be set by that call before any of them runs.
 */
package com.zalrezo.pay.account;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseRequestTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.base.RequestTask;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.KPCoinRecordBean;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.dialog.PayRecordDialog.CoinRecordCallback;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class CoinRecordTask extends BaseRequestTask implements RequestCallback {

    /**
     * Replaced on each queryCoinRecords call; two overlapping queries on one instance would both
     * report to the later callback.
     */
    private CoinRecordCallback callback;

    public CoinRecordTask(Context context) {
        super(context);
    }

    @Override
    public Object doInBackground() throws BaseException {
        return null;
    }

    @Override
    public void onPreExecute() {
    }

    public final void queryCoinRecords(String begintime, String endtime, String currentPage, String pageSize, CoinRecordCallback callback) {
        this.callback = callback;

        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("Logintype", "3"));

        List<NameValuePair> dList = new ArrayList<NameValuePair>();
        // Requires an existing login result, since getLoginResult() is dereferenced without a
        // check.
        dList.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult().getUcuid()));
        dList.add(new BasicNameValuePair("BusSysTag", "3"));
        // GameID is always sent as an empty string.
        dList.add(new BasicNameValuePair("GameID", ""));
        dList.add(new BasicNameValuePair("BeginTime", begintime));
        dList.add(new BasicNameValuePair("EndTime", endtime));
        dList.add(new BasicNameValuePair("CurrentPage", currentPage));
        dList.add(new BasicNameValuePair("PageSize", pageSize));

        RequestTask task = new RequestTask(pList, dList, this, mContext, "101", false, false);
        // From Honeycomb on, execute() runs AsyncTasks one at a time; the thread-pool executor
        // lets this request run alongside others.
        if (Utils.hasHoneycomb()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    public void onSuccess(Object result) {
        String str = (String) result;
        try {
            UCResultWrapper data = HttpToolkit.ucDataSwitch(str, KPCoinRecordBean.class);
            Gson gson = new Gson();
            // A TypeToken keeps the generic type, so getData() returns a KPCoinRecordBean instead
            // of an untyped map.
            UCResultWrapper<KPCoinRecordBean> coinRecordBody = gson.fromJson(str, new TypeToken<UCResultWrapper<KPCoinRecordBean>>(){}.getType());
            // Success needs both success true and errorCode 0; otherwise the callback gets
            // onCoinRecordsFailed with no detail.
            if (coinRecordBody.getSuccess() && coinRecordBody.getErrorCode() == 0) {
                callback.onCoinRecordsLoaded(coinRecordBody.getData());
            } else {
                callback.onCoinRecordsFailed();
            }
        } catch (Exception e) {
            // Parse errors are logged and reported with the same failure call as a server
            // rejection.
            LogUtil.e(e.getMessage());
            callback.onCoinRecordsFailed();
        }
    }

    @Override
    public void onfailure(Object result) {
        callback.onCoinRecordsFailed();
    }

    @Override
    public void onCancle(Object result) {
        // Cancellation is also reported as a failure, so the caller hears back on cancel too.
        callback.onCoinRecordsFailed();
    }

}
