/*
 * Delivers a List of VipActInfo on success; failure carries no data.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.kpresponse.VipActInfo;

import java.util.List;

public interface KPVipActCallBack {

    public void onRequestSuccess(List<VipActInfo> vipActs);

    public void onRequestFailure();
}
