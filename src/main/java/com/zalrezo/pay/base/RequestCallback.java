/*
 * Extends RequestCallBack with the work to run off the main thread and a hook that runs before it.
 */
package com.zalrezo.pay.base;

import com.zalrezo.pay.callback.RequestCallBack;

/**
 * 异步请求的回调：onPreExecute 在主线程，doInBackground 在工作线程，
 * 结果交给 onSuccess、onfailure 或 onCancle（均在主线程）。
 */
public interface RequestCallback extends RequestCallBack {

    Object doInBackground() throws BaseException;

    void onPreExecute();
}
