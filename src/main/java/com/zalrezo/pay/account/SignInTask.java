/*
 * Performs the sign-in request for the logged-in user and reports the result by toast, by updating
 * the cached user info and through the sign-in callback from CallbackManager. signIn sends the
 * user id in the data list and runs the RequestTask on the thread pool when available. onSuccess
 * distinguishes signStatus 1 and 2 from any other value, then forwards the data to the callback
 * whenever the server reported success.
 */
package com.zalrezo.pay.account;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseRequestTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.base.RequestTask;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.model.response.UCSignInfoResult;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class SignInTask extends BaseRequestTask implements RequestCallback {

    public SignInTask(Context context) {
        super(context);
    }

    @Override
    public Object doInBackground() throws BaseException {
        return null;
    }

    @Override
    public void onPreExecute() {
    }

    public final void signIn() {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("Logintype", "3"));

        List<NameValuePair> dList = new ArrayList<NameValuePair>();
        // Requires a login result; the user id is read without a null check.
        dList.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid()));

        RequestTask t = new RequestTask(pList, dList, this, mContext, "95", false, false);

        if (Utils.hasHoneycomb()) {
            t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            t.execute();
        }
    }

    @Override
    public void onSuccess(Object result) {
        String str = (String) result;
        try {
            UCResultWrapper<UCSignInfoResult> data = HttpToolkit.ucDataSwitch(str, UCSignInfoResult.class);
            // Success requires success true and errorCode 0; otherwise a generic toast is shown
            // and the server message is only logged.
            if (data.getSuccess() && data.getErrorCode() == 0) {
                // Status 1 marks the cached user info as signed with "1", 2 means already signed,
                // and any other value shows a retry toast; all three still reach the callback
                // below.
                if (data.getData().getSignStatus() == 1) {
                    //成功
                    ToastUtil.showToast("签到成功", mContext);
                    // The cached user info may be absent, in which case only the toast appears.
                    if (UserUtil.getUcUserInfoResult() != null) {
                        UserUtil.getUcUserInfoResult().setIsSign("1");
                    }
                } else if (data.getData().getSignStatus() == 2) {
                    //已经签到过了
                    ToastUtil.showToast("您今天已经签过", mContext);
                } else {
                    //签到失败，请重试！
                    ToastUtil.showToast("签到失败，请重试！", mContext);
                }
                // getSignInCallback() is used without a null check, so a callback must be
                // registered before signIn; a resulting exception is caught below.
                CallbackManager.getInstance().getSignInCallback().onRequestSuccess(data.getData());
                LogUtil.d(data.getData().toString());
            } else {
                ToastUtil.showToast("数据获取失败!", mContext);
                LogUtil.e(data.getErrorMessage());
            }
        } catch (Exception e) {
            // Any parse or callback exception shows its own message as the toast text.
            ToastUtil.showToast(e.getMessage(), mContext);
        }
    }

    @Override
    public void onfailure(Object result) {
        ToastUtil.showToast("数据获取失败!", mContext);
    }

    /**
     * Cancellation shows nothing and does not notify the sign-in callback.
     */
    @Override
    public void onCancle(Object result) {
    }

}
