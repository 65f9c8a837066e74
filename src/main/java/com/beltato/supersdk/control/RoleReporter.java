/*
 * Sends one game role record (name, open id, level and game name) to a given server address. It
 * then reports the outcome through the shared user-game-role callback in CallBackHolder. The
 * server response must pass both the validity check and the signature check before it counts as
 * success.
 */
package com.beltato.supersdk.control;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.cache.ToastUtil2;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.manager.CallBackHolder;
import com.beltato.supersdk.task.GameServerRequestTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class RoleReporter extends BaseControl implements KPRequestCallBack {
    public RoleReporter(Context context) {
        super(context);
    }

    /**
     * The server address goes to the task apart from the form fields. The level is sent as text,
     * so 5 becomes "5". The task is started with plain execute, so on API 11 and above it waits in
     * the serial AsyncTask queue.
     */
    public final void reportRole(String server, String roleName, String openId, int roleLevel) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("rolename", roleName));
        params.add(new BasicNameValuePair("uopenid", openId));
        params.add(new BasicNameValuePair("rolelevel", "" + roleLevel));
        params.add(new BasicNameValuePair("gamename", KPSuperConstants.GAME_NAME));
        new GameServerRequestTask(params, server, this, this.mContext).execute(new Void[0]);
    }

    @Override
    public final void onCancel(Object result) {
    }

    /**
     * A transport failure shows a generic toast and then notifies the callback. The callback is
     * optional, so it is null-checked before every use.
     */
    @Override
    public final void onFailure(Object result) {
        ToastUtil2.showToast("采集数据 Error", this.mContext);

        if (CallBackHolder.getInstance().getUserGameRoleCallBack() != null)
            CallBackHolder.getInstance().getUserGameRoleCallBack().onGameRoleFailed();
    }

    /**
     * There are three outcomes. A valid and signed response means success. A valid response with a
     * failed signature shows the server message, or a fixed text if that message is empty, and
     * then reports failure. An invalid response reports failure without a toast.
     */
    @Override
    public final void onSuccess(Object result) {
        ResultWrapper wrapper = HttpToolkit.dataSwitch((String) result, null);
        if (isResultValid(wrapper)) {
            if (HttpToolkit.checkSignBySuper(wrapper, this.mContext, KPSuperConstants.TAG, KPSuperConstants.IMEI)) {
                if (CallBackHolder.getInstance().getUserGameRoleCallBack() != null)
                    CallBackHolder.getInstance().getUserGameRoleCallBack().onGameRoleSuccess();
            }else {
                if (TextUtils.isEmpty(wrapper.getMsg()))
                    ToastUtil2.showToast("采集数据返回非法信息", this.mContext);
                else{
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
