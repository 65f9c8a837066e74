/*
 * Shows and closes the floating window by passing each call, with its context, to the DKPSDK
 * singleton.
 */
package com.beltato.dkp;

import android.content.Context;

import com.beltato.supersdk.face.IFloatView;

public class DKPFloatView implements IFloatView {
    @Override
    public void closeFloatView(Context context) {
        DKPSDK.getInstance().closeFloatView(context);
    }

    @Override
    public void showFloatView(Context context) {
        DKPSDK.getInstance().showFloatView(context);
    }
}
