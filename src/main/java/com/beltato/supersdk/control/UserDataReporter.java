/*
 * Uploads a full player-data snapshot, meaning server, role, guild, power and any extra key/value
 * pairs, and reports the result through the same user-game-role callback in CallBackHolder that
 * RoleReporter uses. Only one upload is kept in flight. A new call cancels the task that has not
 * finished yet before starting its own. The response handling matches RoleReporter: validity
 * check, then signature check with TAG and IMEI.
 */
package com.beltato.supersdk.control;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.cache.ToastUtil2;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.manager.CallBackHolder;
import com.beltato.supersdk.model.UpLoadData;
import com.beltato.supersdk.task.DataRequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class UserDataReporter extends BaseControl implements KPRequestCallBack {
    /**
     * This field holds the latest upload task. It is the only state kept between calls, and it is
     * what lets a new upload replace an unfinished one.
     */
    private DataRequestTask uploadTask;

    public UserDataReporter(Context context) {
        super(context);
    }

    /**
     * data must be non-null, because each getter is called on it right away. Numeric fields become
     * text through +"", so level 30 is sent as "30".
     */
    public final void reportUserData(UpLoadData data) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("serviceid", data.getServerID()));
        params.add(new BasicNameValuePair("servicename", data.getServerName()));
        params.add(new BasicNameValuePair("gamerolebalance", data.getGameRoleBalance()));
        params.add(new BasicNameValuePair("viplevel", data.getVipLevel()));
        params.add(new BasicNameValuePair("partyname", data.getPartyName()));
        params.add(new BasicNameValuePair("roleid", data.getRoleId()));
        params.add(new BasicNameValuePair("rolename", data.getRoleName()));
        params.add(new BasicNameValuePair("rolectime", data.getRoleCTime()));
        params.add(new BasicNameValuePair("rolelevel", data.getRoleLevel() + ""));
        params.add(new BasicNameValuePair("rolelevelmtime", data.getRoleLevelMTime() + ""));
        params.add(new BasicNameValuePair("guildid", data.getGuildId()));
        params.add(new BasicNameValuePair("guildname", data.getGuildName()));
        params.add(new BasicNameValuePair("guildlevel", data.getGuildLevel()));
        params.add(new BasicNameValuePair("guildleader", data.getGuildLeader()));
        params.add(new BasicNameValuePair("power", data.getPower() + ""));

        // 自定义内容
        if ((data.getOthers() != null) && (data.getOthers().size() > 0)) {
            for (Map.Entry<String, String> entry : data.getOthers().entrySet()) {
                params.add(new BasicNameValuePair(entry.getKey().toString(), entry.getValue().toString()));
            }
        }
        // 取消还未执行完的任务
        if ((this.uploadTask != null) && (this.uploadTask.getStatus() != AsyncTask.Status.FINISHED)) {
            this.uploadTask.cancel(true);
            this.uploadTask = null;
        }
        this.uploadTask = new DataRequestTask(params, this, this.mContext, false);
        // On API 11 and above, the thread-pool executor stops the upload from queuing behind other
        // serial AsyncTasks.
        boolean threadTask = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

        if (threadTask)
            this.uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        else
            this.uploadTask.execute(new Void[0]);
    }

    @Override
    public final void onCancel(Object result) {
    }

    @Override
    public final void onFailure(Object result) {
        ToastUtil2.showToast("采集数据 Error", this.mContext);
        if (CallBackHolder.getInstance().getUserGameRoleCallBack() != null)
            CallBackHolder.getInstance().getUserGameRoleCallBack().onGameRoleFailed();
    }

    /**
     * The raw response is logged before parsing. The outcome reaches the same callback that
     * RoleReporter uses, so the game cannot tell which of the two reporters produced a given
     * success or failure.
     */
    @Override
    public final void onSuccess(Object result) {
        String str = (String) result;
        Log.i("info", str);

        ResultWrapper wrapper = HttpToolkit.dataSwitch(str, null);
        if (isResultValid(wrapper)) {
            if (HttpToolkit.checkSignBySuper(wrapper, this.mContext, KPSuperConstants.TAG, KPSuperConstants.IMEI)) {
                if (CallBackHolder.getInstance().getUserGameRoleCallBack() != null)
                    CallBackHolder.getInstance().getUserGameRoleCallBack().onGameRoleSuccess();
            }else {
                if (TextUtils.isEmpty(wrapper.getMsg()))
                    ToastUtil2.showToast("采集数据返回非法信息", this.mContext);
                else {
                    ToastUtil2.showToast(wrapper.getMsg(), this.mContext);
                }
                if (CallBackHolder.getInstance().getUserGameRoleCallBack() != null)
                    CallBackHolder.getInstance().getUserGameRoleCallBack().onGameRoleFailed();
            }
        } else if (CallBackHolder.getInstance().getUserGameRoleCallBack() != null) {
            CallBackHolder.getInstance().getUserGameRoleCallBack().onGameRoleFailed();
        }
    }
}
