/*
 * Forwards the result of a gift-list request to GiftPackageCenterDialog, passing the constant 2
 * alongside both the loaded list and the failure.
 */
package com.zalrezo.pay.dialog;

import com.zalrezo.pay.callback.KPGetGiftsListCallBack;
import com.zalrezo.pay.model.kpresponse.GiftInfo;

import java.util.ArrayList;

final class GiftsListCallbackAdapter implements KPGetGiftsListCallBack
{
    private GiftPackageCenterDialog owner;

    GiftsListCallbackAdapter(GiftPackageCenterDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onRequestSuccess(ArrayList<GiftInfo> arraylist)
    {
        owner.onLoadSuccess(arraylist, 2);
    }

    @Override
    public final void onRequestFailure()
    {
        owner.onLoadFailure(2);
    }
}
