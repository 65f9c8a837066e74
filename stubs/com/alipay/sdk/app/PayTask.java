// Stand-in for the Alipay SDK's PayTask (not served): takes no money; answers "resultStatus={4000}" (not paid)
// unless a test sets the next result string.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String NOT_PAID = "resultStatus={4000};memo={not paid};result={}";
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** Sets the whole result string the next pay call returns, e.g. "resultStatus={9000};memo={};result={...}". */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    /**
     * Returns at once, unlike Alipay's PayTask.pay, which blocks while the player pays.
     */
    public String pay(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            String result = nextResult != null ? nextResult : NOT_PAID;
            nextResult = null;
            return result;
        }
    }
}
