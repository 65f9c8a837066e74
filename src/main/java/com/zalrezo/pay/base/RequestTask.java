/*
 * Runs one signed HTTP request off the main thread and reports the outcome to a RequestCallback on
 * the main thread. The constructors only store the parameter lists, the endpoint key and the sign
 * and GET flags. doInBackground builds a SignedRequest, calls its GET or POST path, and records
 * either the response text or the thrown BaseException. It returns a status code: 0 for success, 1
 * for a failed request, 2 for cancelled or no network. onPostExecute maps that code to onSuccess,
 * onfailure or onCancle, and stays silent once the task is cancelled.
 */
package com.zalrezo.pay.base;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.Utils;

import java.util.List;

import org.apache.http.NameValuePair;

public class RequestTask extends AsyncTask {
    private RequestCallback callback;
    /**
     * Response body; it stays empty unless the request returns normally, so onSuccess receives ""
     * only if the server sent an empty body.
     */
    private String result = "";
    private Context mContext;
    private List<NameValuePair> params;
    /**
     * Set by onCancel and by both onCancelled overrides. It is checked before the request starts
     * and again before the callback, so a cancelled task never reaches the callback.
     */
    private boolean cancelled = false;
    private BaseException exception;
    /**
     * Passed to SignedRequest as its third argument. On POST, true chooses the name-sorted full
     * signature and false chooses the Data signature; on GET, it only decides whether
     * SourceIdentity is added.
     */
    private boolean signed;
    private List<NameValuePair> noSignParams;
    private String addressKey;
    /**
     * Only the last constructor can set this to true; the other two always send POST.
     */
    private boolean isGet = false;

    /**
     * noSignParams stays null with this constructor, so a caller using it must pass issign true;
     * the POST Data-signature path reads that list.
     */
    public RequestTask(List<NameValuePair> getparams,
                       RequestCallback requestcallback, Context context, String addresskey, boolean issign) {
        callback = requestcallback;
        mContext = context;
        addressKey = addresskey;
        params = getparams;
        signed = issign;
        isGet = false;
    }

    public RequestTask(List<NameValuePair> signedparams, List<NameValuePair> notsign,
                       RequestCallback requestcallback, Context context, String addresskey, boolean issign) {
        callback = requestcallback;
        mContext = context;
        addressKey = addresskey;
        params = signedparams;
        noSignParams = notsign;
        signed = issign;
        isGet = false;
    }

    public RequestTask(List<NameValuePair> signedparams, List<NameValuePair> notsign,
                       RequestCallback requestcallback, Context context, String addresskey, boolean issign, boolean isget) {
        callback = requestcallback;
        mContext = context;
        addressKey = addresskey;
        params = signedparams;
        noSignParams = notsign;
        signed = issign;
        isGet = isget;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected final Object doInBackground(Object[] args) {
        return doRequest();
    }

    /**
     * Status codes are chosen so the callback can tell the cases apart. With no network, the user
     * sees a message and code 2 is returned, so the callback gets onCancle(null) rather than
     * onfailure.
     */
    private Integer doRequest() {
        int flag = 0;
        if (cancelled) {
            flag = 2;
        } else {
            if (CheckUtil.checkNetworkConnection(mContext)) {
                try {
                    SignedRequest request = new SignedRequest(mContext, addressKey);
                    if (isGet) {
                        LogUtil.d("csl_ucbase", "isget:" + noSignParams);
                        result = request.requestGet(params, noSignParams, signed);
                    } else {
                        LogUtil.d("csl_ucbase", "notget:" + noSignParams);
                        result = request.requestPost(params, noSignParams, signed);
                    }
                } catch (BaseException e) {
                    LogUtil.e(e.getMessage());
                    exception = e;
                    flag = 1;
                }
            } else {
                // The message text is looked up by resource name through ReflectResource.
                ToastUtil.showToast(ReflectResource.getInstance(mContext).getString(
                        "beltato_net_noconnect"), mContext);
                flag = 2;
            }
        }
        return flag;
    }

    /**
     * The flag is set before cancel(true), so a doInBackground that has not yet reached its check
     * skips the request entirely.
     */
    public final void onCancel() {
        cancelled = true;
        cancel(true);
    }

    @Override
    protected final void onCancelled() {
        cancelled = true;
        super.onCancelled();
    }

    @Override
    protected final void onCancelled(Object result) {
        cancelled = true;
        super.onCancelled(result);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected final void onPostExecute(Object result) {
        Integer flag = (Integer) result;
        super.onPostExecute(flag);
        // A null callback makes the task fire-and-forget: the request still runs, but nothing is
        // reported.
        if (cancelled || callback == null) {
            return;
        }
        switch (flag) {
            case 0:
                callback.onSuccess(this.result);
                break;
            case 1:
                callback.onfailure(exception);
                break;
            case 2:
                callback.onCancle(null);
                break;
            default:
                break;
        }
    }

    final public void executeWhenReady() {
        // Where Utils.hasHoneycomb() is true, tasks run in parallel on the shared
        // THREAD_POOL_EXECUTOR; otherwise plain execute is used.
        if (Utils.hasHoneycomb()) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            execute(new Object[0]);
        }
    }

    /**
     * Overload with no arguments, so callers can start the task without choosing an executor.
     */
    final public void execute() {
        executeWhenReady();
    }
}
