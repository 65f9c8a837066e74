/*
 * Validates a new email address and sends it in a background request, showing a progress dialog
 * while the request runs. When the server accepts it, the cached login result is updated.
 * changeEmail stores the address and starts a CallbackTask. onPreExecute opens the dialog,
 * doInBackground builds the request from the stored field, and onSuccess or onfailure toast the
 * outcome and close the dialog.
 */
package com.zalrezo.pay.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseRequestTask;
import com.zalrezo.pay.base.CallbackTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.request.ListPostRequest;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.RegexUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改账户绑定的邮箱的请求用类
 */
public final class EmailChangeHandler extends BaseRequestTask implements RequestCallback {

    /**
     * Read by doInBackground and onSuccess. It is set only after validation, so a rejected address
     * leaves the previous value in place.
     */
    private String newemail;
    private CallbackTask requestTask;

    public EmailChangeHandler(Context context) {
        super(context);
    }

    /*
     * 操作请求
     */
    public void changeEmail(String newemail) {
        // An empty or malformed address only shows a toast and starts no task. A null address
        // throws to the caller.
        if (newemail.equals("")) {
            ToastUtil.showToast(ReflectResource
                    .getInstance(mContext).getString("beltato_msg_email_is_empty"), mContext);
        } else if (!RegexUtil.matchesEmail(newemail)) {
            ToastUtil.showToast(ReflectResource
                    .getInstance(mContext).getString("beltato_msg_check_err"), mContext);
        } else {
            this.newemail = newemail;
            // A still-running earlier change is cancelled before a new task replaces it.
            if (this.requestTask != null
                    && this.requestTask.getStatus() != AsyncTask.Status.FINISHED) {
                this.requestTask.cancel(true);
                this.requestTask = null;
            }
            this.requestTask = new CallbackTask(this, mContext);
            requestTask.start();
        }
    }

    @Override
    public void onPreExecute() {
        progressDialog = DialogManager.getInstance()
                .showProgressDialog(
                        ReflectResource
                                .getInstance(mContext).getString("beltato_msg_onoperate_email"),
                        mContext);
        // Any dismissal of this progress dialog calls cancelTask on whichever requestTask is
        // current.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                requestTask.cancelTask(true);
            }
        });
    }

    private AlertDialog progressDialog = null;

    @Override
    public Object doInBackground() throws BaseException {
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();

        requestParams
                .add(new BasicNameValuePair("newemail", newemail));

        ListPostRequest request = new ListPostRequest(mContext);
        return request.executeWithParam(requestParams);

    }

    @Override
    public void onSuccess(Object result) {
        try {
            ResultWrapper wrapper = HttpToolkit.dataSwitch(
                    (String) result, null);
            // When checkCode fails, the method returns here, so the closeProgressDialog call at
            // the end is skipped.
            if (!CheckUtil.checkCode(wrapper, mContext))
                return;
            if (HttpToolkit.checkSign(wrapper, mContext)) {
                // Only code 1 counts as success; any other code shows the server's msg and keeps
                // the binding dialog open.
                if (wrapper.getCode().intValue() == 1) {
                    // Assumes a login result exists; if it does not, the throw goes to the catch
                    // and shows the modify-failed toast.
                    UserUtil.getLoginResult().setEmail(newemail);
                    ToastUtil.showToast(ReflectResource
                            .getInstance(mContext).getString("beltato_msg_email_operate_success"), mContext);
                    DialogManager.getInstance()
                            .closeEmailBindingDialog();
                } else {
                    ToastUtil.showToast(wrapper.getMsg(), mContext);
                }
            }
        } catch (Exception e) {
            ToastUtil.showToast(ReflectResource
                    .getInstance(mContext).getString("beltato_email_modify_failed"), mContext);
        }
        // Runs after success, after a failed sign check and after a caught exception. It is
        // skipped only when checkCode ends handling early.
        DialogManager.getInstance().closeProgressDialog();

    }

    @Override
    public void onfailure(Object failedResult) {
        ToastUtil.showToast(ReflectResource
                .getInstance(mContext).getString("beltato_email_modify_failed"), mContext);
        DialogManager.getInstance().closeProgressDialog();
    }

    @Override
    public void onCancle(Object cancledResult) {

    }

}
