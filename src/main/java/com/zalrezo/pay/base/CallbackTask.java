/*
 * Runs a RequestCallback on AsyncTask. The worker's outcome goes to the main thread through the
 * result and exception fields plus an Integer flag that is 0 on success and 1 on failure.
 */
package com.zalrezo.pay.base;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.pay.util.Utils;

/**
 * 执行 RequestCallback 的异步任务：onPreExecute 在主线程，doInBackground 在工作线程，
 * 结果在主线程交给 onSuccess（返回值）或 onfailure（BaseException）；取消后两者都不调用。
 */
public class CallbackTask extends AsyncTask {
    private RequestCallback callback;
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask orders these two calls, so
     * the main thread sees the values written by the worker.
     */
    private Object result;
    private BaseException exception;

    public CallbackTask(RequestCallback callback, Context context) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        callback.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Only BaseException becomes a failure result. Any other exception is not caught here and
        // escapes the task.
        try {
            result = callback.doInBackground();
            return 0;
        } catch (BaseException e) {
            exception = e;
            return 1;
        }
    }

    @Override
    protected void onPostExecute(Object flag) {
        super.onPostExecute(flag);
        // flag is the boxed 0 or 1 returned by doInBackground.
        if ((Integer) flag == 0) {
            callback.onSuccess(result);
        } else {
            callback.onfailure(exception);
        }
    }

    /**
     * 在线程池中执行，可与其他任务并行
     */
    public final void executeCompat() {
        // executeOnExecutor exists only from API 11. Older systems fall back to plain execute.
        if (Utils.hasHoneycomb()) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            execute();
        }
    }

    public final void start() {
        executeCompat();
    }

    public final void cancelTask(boolean mayInterruptIfRunning) {
        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so neither onSuccess
        // nor onfailure runs.
        cancel(mayInterruptIfRunning);
    }

    public final void onCancel() {
        cancelTask(true);
    }
}
