/*
 * Loads the table of interface addresses after authorization and stores it in
 * NetAddressUriSetting. initialize hands this object to CallbackTask. doInBackground fetches the
 * list through the nested NetAddressRequest, and onSuccess decrypts the reply and saves each
 * address under its interface number. The stored "urlversion" is both read when building the
 * request and rewritten from the reply, so each run sends the version saved by the previous one.
 */
package com.zalrezo.pay.account;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseHttpRequest;
import com.zalrezo.pay.base.BaseRequestTask;
import com.zalrezo.pay.base.CallbackTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.DesUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 授权后的 SDK 初始化：获取各接口地址并保存到 NetAddressUriSetting
 */
public final class SdkInitializer extends BaseRequestTask implements RequestCallback {

    public SdkInitializer(Context context) {
        super(context);
    }

    public void initialize() {
        new CallbackTask(this, mContext).executeCompat();
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Object doInBackground() throws BaseException {
        return new NetAddressRequest(mContext).execute(null);
    }

    /**
     * data 为 DES 加密的 {"urlversion": 版本, "rdata": [{"interenum": 编号, "interaddress": 地址}]}
     */
    @Override
    public void onSuccess(Object result) {
        try {
            ResultWrapper wrapper = HttpToolkit.dataSwitch((String) result, null);
            // The null check on the code comes first because comparing a null Integer with 1 would
            // unbox it and throw. Any code other than 1 logs the message and saves nothing.
            if (wrapper == null || wrapper.getCode() == null || wrapper.getCode() != 1) {
                LogUtil.e("获取网络地址出错: " + (wrapper == null ? result : wrapper.getMsg()));
                return;
            }
            // The data field is DES text. It is trimmed before decoding, and the decoded string
            // must be a JSON object, or the catch below ends the update.
            JSONObject json = new JSONObject(DesUtil.decode(wrapper.getData().toString().trim()));
            NetAddressUriSetting setting = NetAddressUriSetting.getInstance(mContext);
            String urlversion = json.optString("urlversion");
            // An empty or missing version keeps the previously stored one rather than overwriting
            // it with "".
            if (!TextUtils.isEmpty(urlversion)) {
                setting.saveKey("urlversion", urlversion);
            }
            JSONArray rdata = json.getJSONArray("rdata");
            for (int i = 0; i < rdata.length(); i++) {
                JSONObject item = rdata.getJSONObject(i);
                // Keys are the interface numbers as strings; for example interenum 5 with address
                // "a" is stored as key "5" → "a". If an item fails to parse, entries saved before
                // it stay saved.
                setting.saveKey("" + item.getInt("interenum"), item.getString("interaddress"));
            }
        } catch (Exception e) {
            LogUtil.e("SdkInitializer.onSuccess: " + e.getMessage());
        }
    }

    @Override
    public void onfailure(Object result) {
        LogUtil.e("获取网络地址失败");
    }

    @Override
    public void onCancle(Object result) {
    }

    /**
     * 地址列表请求：公共参数 + 本地保存的地址版本（没有时为 random）
     */
    private static final class NetAddressRequest extends BaseHttpRequest {

        NetAddressRequest(Context context) {
            super(context);
        }

        /**
         * The urlversion pair is added after super.execute and before super.run, so it is already
         * in requestParams when run and buildGetUrl use them. "random" is sent when nothing is
         * stored yet.
         */
        @Override
        public Object execute(Object params) throws BaseException {
            super.execute(params);
            String urlversion = NetAddressUriSetting.getInstance(mContext).loadKey("urlversion");
            requestParams.add(new BasicNameValuePair("urlversion",
                    TextUtils.isEmpty(urlversion) ? "random" : urlversion));
            super.run();
            String json = HttpToolkit.getInstance().doGet(buildGetUrl(PayConstants.GET_NET_ADDRESS_URL));
            // doGet signals a timeout with the literal string "timeout". It is turned into a
            // BaseException carrying a user-facing message instead of being returned as data.
            if ("timeout".equals(json)) {
                throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
            }
            return json;
        }
    }
}
