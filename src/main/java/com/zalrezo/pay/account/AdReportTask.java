/*
 * Reports an ad event to the server. submit stores the four report values in fields and starts a
 * CallbackTask on this object, which is its own RequestCallback. doInBackground reads those fields
 * to build the AdRequest form, and onSuccess checks the returned ResultWrapper. Only a response
 * that reaches onSuccess is acted on; the failure and cancel callbacks do nothing.
 */
package com.zalrezo.pay.account;

import android.content.Context;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseRequestTask;
import com.zalrezo.pay.base.CallbackTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.request.AdRequest;
import com.zalrezo.pay.util.ToastUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class AdReportTask extends BaseRequestTask implements RequestCallback {

    private String cpType;
    private String adid;
    private String pid;
    private String adType;


    public AdReportTask(Context context) {
        super(context);
    }

    /**
     * The values go into fields because doInBackground reads them after the task starts rather
     * than taking arguments; a second submit on the same instance overwrites them.
     */
    public void submit(String cpType, String adid, String pid, String adType) {

        this.cpType = cpType;
        this.adid = adid;
        this.pid = pid;
        this.adType = adType;
        new CallbackTask(this, mContext).execute();
    }


    @Override
    public void onPreExecute() {
    }

    @Override
    public void onSuccess(Object result) {
        // Any exception, such as a result that is not a ResultWrapper, is swallowed here, so a bad
        // response ends silently.
        try {
            ResultWrapper resultWrapper = (ResultWrapper) result;
            if (HttpToolkit.checkSign(resultWrapper, mContext)) {
                // A response that passes the signature check but has a code other than 1 only
                // shows the server's message; no callback is told.
                if (resultWrapper.getCode() != 1) {
                    ToastUtil.showToast(resultWrapper.getMsg(), mContext);
                }
            } else {
                ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_msg_data_check_err"), mContext);
                // A failed signature check counts as an auth failure and is reported through the
                // shared auth callback after the toast.
                CallbackManager.getInstance().getAuthCallBack().onAuthFailed();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onfailure(Object result) {
    }

    @Override
    public void onCancle(Object result) {
    }

    @Override
    public Object doInBackground() throws BaseException {
        AdRequest request = new AdRequest(mContext);
        ArrayList<NameValuePair> post_values = new ArrayList<NameValuePair>();
        post_values.add(new BasicNameValuePair("cptype", cpType));
        post_values.add(new BasicNameValuePair("adid", adid));
        post_values.add(new BasicNameValuePair("adtype", adType));
        post_values.add(new BasicNameValuePair("pid", pid));
        return request.reportAd(post_values);
    }

}
