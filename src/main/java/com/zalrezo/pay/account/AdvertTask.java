/*
 * Fetches the ad list for one ad type and decides what to show. loadAdvert stores the type and
 * starts a CallbackTask on this object, doInBackground sends the type to AdTypeRequest, and
 * onSuccess decodes and parses the reply. The stored advertType steers both the display choice and
 * showBindDialogIfNeeded, so it must be set before the request runs. Failure, cancel, a failed
 * signature, a code other than 1, a null payload and any parse error all fall back to
 * showBindDialogIfNeeded, which can prompt the user to bind an email or phone.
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
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.AdvertResult;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.request.AdTypeRequest;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.DesUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取用户首页广告相关信息
 */

public final class AdvertTask extends BaseRequestTask implements
        RequestCallback {

    /**
     * Set by loadAdvert; compared against PayConstants.USER_CENTER_ADVERT_TYPE and
     * LOGIN_SUCCESS_ADVERT_TYPE, and sent to the server as a string.
     */
    private int advertType;

    public AdvertTask(Context context) {
        super(context);
    }

    public final void loadAdvert(int advertType) {

        this.advertType = advertType;
        new CallbackTask(this, mContext).executeCompat();
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onSuccess(Object result) {
        try {

            ResultWrapper data = (ResultWrapper) result;

            // When checkCode rejects the response the method returns at once, without the
            // bind-dialog fallback used on the other error paths.
            if (!CheckUtil.checkCode(data, mContext)) {
                return;
            }

            if (HttpToolkit.checkSign(data, mContext)) {

                if (data.getData() == null) {

                    showBindDialogIfNeeded();
                    return;
                }
                if (data.getCode() != 1) {

                    /*
                     * 没有获取到广告信息,且未绑定邮箱和手机,就弹出绑定提示界面
						 */
                    showBindDialogIfNeeded();
                    ToastUtil.showToast(data.getMsg(), mContext);
                    return;
                }

                ArrayList<AdvertResult> adverts = new ArrayList<AdvertResult>();
                String json;
                // The payload is passed through DesUtil.decode to get the JSON array text before
                // parsing.
                json = DesUtil.decode(data.getData().toString());
                LogUtil.out("广告列表: " + json);
                if (data.getData() != null) {

                    JSONArray arr = new JSONArray(json);

                    for (int i = 0; i < arr.length(); i++) {

                        AdvertResult advert = new AdvertResult();

                        // Each element must carry all six keys; getString throws JSONException on
                        // a missing one, which lands in the catch and shows the bind prompt
                        // instead of any ads.
                        JSONObject o = arr.getJSONObject(i);
                        advert.setAdid(o.getString("adid"));
                        advert.setAdimg(o.getString("adimg"));
                        advert.setAdname(o.getString("adname"));
                        advert.setAdurl(o.getString("adurl"));
                        advert.setPosition(o.getString("position"));
                        advert.setPid(o.getString("pid"));
                        adverts.add(advert);
                    }

                    // 类型 1: 刷新账号中心的广告
                    if (advertType == PayConstants.USER_CENTER_ADVERT_TYPE) {

                        DialogManager.getInstance()
                                .refreshAccountCenterDialogAdvert(adverts);
                    } else {

                        // Outside the user center, fewer than two ads shows no ad dialog: with 0
                        // or 1 entries, a logged-in user whose email is empty or ends in
                        // "@accounts.example" and whose phone is empty gets the binding dialog;
                        // with 2 or more, the ad dialog gets the whole list. Unlike
                        // showBindDialogIfNeeded, this check applies to every type other than the
                        // user-center one.
                        if (adverts.size() < 2) {

                            if (UserUtil.getLoginResult() != null
                                    && (TextUtils.isEmpty(UserUtil
                                    .getLoginResult().getEmail()) || UserUtil
                                    .getLoginResult().getEmail()
                                    .endsWith("@accounts.example"))
                                    && TextUtils.isEmpty(UserUtil
                                    .getLoginResult().getTele())) {

                                DialogManager.getInstance().showBindingHomeDialog(
                                        mContext);
                            }

                        } else {

                            DialogManager.getInstance().showAdvertDialog(
                                    mContext, adverts);
                        }
                    }

                } else {

                    /*
                     * 如果没有获取到广告,就弹出绑定手机或邮箱提示dialog
					 */
                    showBindDialogIfNeeded();

                    ToastUtil.showToast(data.getMsg(), mContext);
                }

            } else {

                ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_msg_data_check_err"), mContext);
                showBindDialogIfNeeded();
            }

        } catch (Exception e) {

            showBindDialogIfNeeded();
        }
    }

    @Override
    public final void onfailure(Object result) {

        showBindDialogIfNeeded();
    }

    private void showBindDialogIfNeeded() {

        // 类型 2: 未绑定邮箱和手机时弹出绑定提示
        if (advertType == PayConstants.LOGIN_SUCCESS_ADVERT_TYPE) {
            if (UserUtil.getLoginResult() != null
                    && (TextUtils.isEmpty(UserUtil.getLoginResult().getEmail()) || UserUtil
                    .getLoginResult().getEmail().endsWith("@accounts.example"))
                    && TextUtils.isEmpty(UserUtil.getLoginResult().getTele())) {

                DialogManager.getInstance().showBindingHomeDialog(mContext);
            }
        }
    }

    @Override
    public final void onCancle(Object result) {

        /*
         * 请求取消的情况，尝试显示绑定小界面
		 */
        showBindDialogIfNeeded();
    }

    @Override
    public final Object doInBackground() throws BaseException {
        AdTypeRequest request = new AdTypeRequest(mContext);
        // The int type becomes its decimal string by concatenation, for example 2 becomes "2".
        return request.requestAdType(advertType + "");
    }
}
