package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.kpresponse.GiftInfo;

import java.util.List;

/**
 * Description:
 *      用户中心的礼包列表回调
 * 
 */
public interface KPGetCenterGiftListCallBack {
    /**
     * gifts holds the whole gift list; onRequestFailure carries no data.
     */
    public void onRequestSuccess(List<GiftInfo> gifts);

    public void onRequestFailure();
}
