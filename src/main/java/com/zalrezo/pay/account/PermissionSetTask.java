/*
 * Sends a privilege setting for a pid to the server for the logged-in user and reports the result
 * with toasts. setPermission builds a query list with Logintype and a data list with user,
 * channel, PID and SetData, then starts a RequestTask on the thread pool where available.
 * onSuccess parses the reply with Gson and, on success, also closes the custom tips dialog through
 * DialogManager, the only dialog change this class makes.
 */
package com.zalrezo.pay.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseRequestTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.base.RequestTask;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class PermissionSetTask extends BaseRequestTask implements RequestCallback {

    public PermissionSetTask(Context context) {
        super(context);
    }

    @Override
    public void onPreExecute() {
    }

    public final void setPermission(String pid, String privileges) {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("Logintype", "3"));

        List<NameValuePair> dList = new ArrayList<NameValuePair>();
        // Needs an existing login result; getLoginResult() is dereferenced directly.
        dList.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult().getUcuid()));
        // ChannelID comes from PayConstants.CHANNEL_KEY, not from the caller.
        dList.add(new BasicNameValuePair("ChannelID", PayConstants.CHANNEL_KEY));
        dList.add(new BasicNameValuePair("PID", pid));
        dList.add(new BasicNameValuePair("SetData", privileges));

        RequestTask task = new RequestTask(pList, dList, this, mContext, "89", false, false);
        if (Utils.hasHoneycomb()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    public void onSuccess(Object result) {
        try {
            String str = (String) result;
            Gson gson = new Gson();
            // Parsed with the raw UCResultWrapper class; only errorCode, success and errorMessage
            // are read, so no typed payload is needed.
            UCResultWrapper<Void> data = gson.fromJson(str, UCResultWrapper.class);
            // The tips dialog is closed only on success, so it stays open after any failure.
            if (data.getErrorCode() == 0 && data.getSuccess()) {
                ToastUtil.showToast("特权设置成功", mContext);
                DialogManager.getInstance().closeCustomTipsDialog();
            } else {
                if (!TextUtils.isEmpty(data.getErrorMessage())) {
                    ToastUtil.showToast(data.getErrorMessage(), mContext);
                } else {
                    ToastUtil.showToast("特权设置失败", mContext);
                }
            }
        } catch (Exception e) {
            // Parse failures are logged and shown with the same generic failure toast as a
            // rejection without a server message.
            LogUtil.e(e.getMessage());
            ToastUtil.showToast("特权设置失败", mContext);
        }
    }

    @Override
    public void onfailure(Object result) {
        ToastUtil.showToast("特权设置失败", mContext);
    }

    /**
     * Cancellation is silent: no toast, and the tips dialog stays open.
     */
    @Override
    public void onCancle(Object result) {
    }

    @Override
    public Object doInBackground() throws BaseException {
        return null;
    }

}
