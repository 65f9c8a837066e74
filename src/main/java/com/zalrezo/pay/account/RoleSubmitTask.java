/*
 * Submits a game role's name, level and owner id to the server and shows the outcome as a toast.
 * submit stores the values and starts a CallbackTask on this object. doInBackground builds the
 * form and sends it through RoleRequest, with the game server set on the request separately.
 * Nothing beyond toasts is reported back to a caller.
 */
package com.zalrezo.pay.account;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseRequestTask;
import com.zalrezo.pay.base.CallbackTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.request.RoleRequest;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.ToastUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class RoleSubmitTask extends BaseRequestTask implements RequestCallback {
    private String uopenid;
    private String gameServer;
    private String rolename;
    private int roleLevel;

    public RoleSubmitTask(Context context) {
        super(context);
    }

    /**
     * The values are kept in fields because doInBackground reads them after the task starts.
     */
    public void submit(String gameServer, String rolename, String uopenid, int roleLevel) {
        this.gameServer = gameServer;
        this.rolename = rolename;
        this.uopenid = uopenid;
        this.roleLevel = roleLevel;
        new CallbackTask(this, mContext).execute();
    }


    @Override
    public void onPreExecute() {

    }

    @Override
    public void onSuccess(Object result) {
        // Toast choice: when checkCode is false nothing more happens here. When the signature
        // passes, the server message shows only if PayConstants.IS_SHOW_TOAST is true. When the
        // signature fails, the resource text shows if msg is empty, and the server message shows
        // otherwise.
        ResultWrapper<String> wrapper = HttpToolkit.dataSwitch((String) result, null);
        if (CheckUtil.checkCode(wrapper, mContext)) {
            if (HttpToolkit.checkSign(wrapper, mContext)) {
                if (!PayConstants.IS_SHOW_TOAST) {
                    return;
                }
            } else {
                if (TextUtils.isEmpty(wrapper.getMsg())) {
                    ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_msg_pick_data_check_err"), mContext);
                    return;
                }
            }
            ToastUtil.showToast(wrapper.getMsg(), mContext);
        }
    }

    @Override
    public void onfailure(Object result) {
        ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_msg_pick_data_err"), mContext);
    }

    @Override
    public void onCancle(Object result) {

    }

    @Override
    public Object doInBackground() throws BaseException {
        ArrayList<NameValuePair> post_values = new ArrayList<NameValuePair>();
        post_values.add(new BasicNameValuePair("rolename", rolename));
        post_values.add(new BasicNameValuePair("uopenid", uopenid));
        // The level is sent as its decimal string, for example 35 becomes "35"; the game name
        // comes from PayConstants, not from the caller.
        post_values.add(new BasicNameValuePair("rolelevel", roleLevel + ""));
        post_values.add(new BasicNameValuePair("gamename", PayConstants.GAME_NAME));

        RoleRequest request = new RoleRequest(mContext);
        // gameServer is not part of the form; it is handed to RoleRequest through setGameserver.
        request.setGameserver(gameServer);
        return request.submitRole(post_values);
    }
}
