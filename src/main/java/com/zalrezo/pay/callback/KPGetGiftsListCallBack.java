/*
 * Returns the gift list as an ArrayList on success; failure gives no list.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.kpresponse.GiftInfo;

import java.util.ArrayList;

public interface KPGetGiftsListCallBack {

    public void onRequestSuccess(ArrayList<GiftInfo> infoList);

    public void onRequestFailure();
}
