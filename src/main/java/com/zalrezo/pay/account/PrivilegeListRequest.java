/*
 * Fetches one page of VIP privileges of a given type and hands the list to a caller-supplied
 * callback. requestPrivilegeList records the callback, builds the request pairs and starts a
 * RequestTask with this object as its RequestCallback. onSuccess parses the reply. onSuccess and
 * onfailure both finish by calling the stored callback, so a request must be started before either
 * can run.
 */
package com.zalrezo.pay.account;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseRequestTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.base.RequestTask;
import com.zalrezo.pay.callback.UCGetPrivilegeListCallBack;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.model.response.VipPrivilegeListResult;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取某一类 VIP 特权的列表(83)
 */
public final class PrivilegeListRequest extends BaseRequestTask implements RequestCallback {

    /**
     * Set on every requestPrivilegeList call, so a second request started before the first replies
     * redirects both replies to the newer callback.
     */
    private UCGetPrivilegeListCallBack callback;

    public PrivilegeListRequest(Context context) {
        super(context);
    }

    /**
     * The paging values are passed through as strings unchanged. The user id is read from the
     * current login result at call time, not when the object is built.
     */
    public void requestPrivilegeList(String pTypeId, String pageSize, String currentPage,
                                     UCGetPrivilegeListCallBack callback) {
        this.callback = callback;
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("Logintype", "3"));

        List<NameValuePair> dList = new ArrayList<NameValuePair>();
        dList.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult().getUcuid()));
        dList.add(new BasicNameValuePair("PTypeID", pTypeId));
        dList.add(new BasicNameValuePair("PageSize", pageSize));
        dList.add(new BasicNameValuePair("CurrentPage", currentPage));

        // pList carries only the login-type pair. dList carries the user, type and paging values.
        // This object is passed as the RequestCallback, so the reply comes back to onSuccess or
        // onfailure.
        RequestTask task = new RequestTask(pList, dList, this, mContext, "83", false, false);
        task.execute();
    }

    @Override
    public void onSuccess(Object result) {
        try {
            UCResultWrapper<VipPrivilegeListResult> data = HttpToolkit.ucDataSwitch((String) result, VipPrivilegeListResult.class);
            // Both conditions must hold. A reply with success true but a non-zero error code still
            // takes the failure branch, which shows the server message, or the fixed fallback text
            // when that message is empty.
            if (data.getSuccess() && data.getErrorCode() == 0) {
                callback.onRequestSuccess(data.getData().getPrivilegeList());
            } else {
                ToastUtil.showToast(TextUtils.isEmpty(data.getErrorMessage()) ? "特权数据加载失败"
                        : data.getErrorMessage(), mContext);
                callback.onRequestFailure();
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            ToastUtil.showToast("特权数据加载失败", mContext);
            callback.onRequestFailure();
        }
    }

    @Override
    public void onfailure(Object result) {
        // A transport failure only notifies the callback. Unlike the parse failures above, it
        // shows no toast.
        callback.onRequestFailure();
    }

    /**
     * Cancellation is not forwarded, so the callback hears nothing for a cancelled request.
     */
    @Override
    public void onCancle(Object result) {
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Object doInBackground() throws BaseException {
        return null;
    }
}
