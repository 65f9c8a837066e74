/*
 * Polls the unread message count while a user is logged in. Each query runs a CallbackTask whose
 * background step is a SimpleGetRequest. A reply whose code and sign pass and whose code is 1
 * updates the login result and is broadcast. Success and failure both post the next query 60
 * seconds later, while a cancel posts nothing. The loop ends when a query finds no login result
 * and calls stopSelf, or when onDestroy drops the pending query and cancels the running task.
 */
package com.zalrezo.pay.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.CallbackTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.callback.QueryMsgCallBack;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.request.SimpleGetRequest;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserUtil;

import java.util.Map;

/**
 * 登录后定时查询未读消息数(24)，记入登录信息并广播给账号中心；注销后停止
 */
public class PushMsgService extends Service implements RequestCallback, QueryMsgCallBack {

    private static final String ACTION_MSG = "com.zalrezo.pay.service.msg";
    private static final String EXTRA_MSG_COUNT = "msg_count_broadcast";
    /**
     * 查询间隔
     */
    private static final long QUERY_INTERVAL = 60 * 1000L;

    /**
     * Created with the service on the main thread, so queryRunnable always runs there.
     */
    private final Handler handler = new Handler();
    private CallbackTask task;
    private final Runnable queryRunnable = new Runnable() {
        @Override
        public void run() {
            query();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Drops any queued query so that a repeated start doesn't run two timers; the new query
        // starts at once.
        handler.removeCallbacks(queryRunnable);
        query();
        // The system won't recreate the service after killing it; the next startService begins
        // polling again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(queryRunnable);
        if (task != null) {
            task.cancelTask(true);
        }
        super.onDestroy();
    }

    private void query() {
        // Logging out ends the loop here on the next tick. This includes a 201/202 reply handled
        // by checkCode.
        if (UserUtil.getLoginResult() == null) {
            stopSelf();
            return;
        }
        // task holds only the latest run, which is the one onDestroy cancels.
        task = new CallbackTask(this, this);
        task.executeCompat();
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Object doInBackground() throws BaseException {
        return new SimpleGetRequest(this).executeWithParam(null);
    }

    /**
     * data 为 {"count": 未读消息数}
     */
    @Override
    public void onSuccess(Object result) {
        ResultWrapper wrapper = HttpToolkit.dataSwitch((String) result, null);
        if (CheckUtil.checkCode(wrapper, this) && HttpToolkit.checkSign(wrapper, this)
                && wrapper.getCode() != null && wrapper.getCode() == 1) {
            onQuerySuccess(wrapper);
        }
        // Rescheduled even when the code or sign checks fail, so one bad reply doesn't stop
        // polling.
        handler.postDelayed(queryRunnable, QUERY_INTERVAL);
    }

    @Override
    public void onQuerySuccess(ResultWrapper wrapper) {
        try {
            // For {"count": 3}, the value 3 becomes "3" and then 3. A missing count yields "null",
            // which throws and is only logged.
            int count = Integer.parseInt(String.valueOf(((Map) wrapper.getData()).get("count")));
            // Checked again because the user may have logged out while the query was running.
            if (UserUtil.getLoginResult() != null) {
                UserUtil.getLoginResult().setMsgCount(count);
                Intent intent = new Intent(ACTION_MSG);
                intent.putExtra(EXTRA_MSG_COUNT, count);
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            LogUtil.e("PushMsgService: " + e.getMessage());
        }
    }

    @Override
    public void onfailure(Object result) {
        handler.postDelayed(queryRunnable, QUERY_INTERVAL);
    }

    @Override
    public void onCancle(Object result) {
    }
}
