/*
 * Both float-view methods are empty; BDSDKSDK shows the Baidu float view itself after login.
 */
package com.telmerio.bdsdkplus;

import android.content.Context;

import com.beltato.supersdk.face.IFloatView;

public class BDFloatView implements IFloatView {

    @Override
    public void showFloatView(Context context) {
    }

    @Override
    public void closeFloatView(Context context) {
    }
   
}
