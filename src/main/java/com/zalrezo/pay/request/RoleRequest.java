/*
 * Posts the game role fields to the address under SET_USERGAMEROLE_URL_KEY. It returns the raw
 * reply text, or throws BaseException when the reply is "timeout".
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseHttpRequest;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 提交游戏角色信息（地址 22，POST）；游戏服务器由 setGameserver 作为公共参数发送。
 */
public final class RoleRequest extends BaseHttpRequest {

    public RoleRequest(Context mContext) {
        super(mContext);
    }

    public String submitRole(List<NameValuePair> params) throws BaseException {
        super.execute(params);
        // Caller fields are added after execute and before run. The whole requestParams list is
        // then posted, so any entries already in it are sent too.
        this.requestParams.addAll(params);
        super.run();
        String json = HttpToolkit.getInstance().doPost(NetAddressUriSetting.getInstance(mContext)
                .loadKey(NetAddressUriSetting.SET_USERGAMEROLE_URL_KEY), this.requestParams);
        if (!TextUtils.isEmpty(json) && json.equals("timeout")) {
            throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
        }
        return json;
    }
}
