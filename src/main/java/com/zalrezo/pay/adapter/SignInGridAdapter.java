/*
 * Landscape sign-in list that reuses SignInListAdapter's binding and only swaps in the grid item
 * layout, which must contain the same widget names.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;

import com.zalrezo.pay.model.response.UserSignInfo;

import java.util.List;

/**
 * 签到天数横向列表适配器(横屏)，每格为一天
 */
public final class SignInGridAdapter extends SignInListAdapter {

    public SignInGridAdapter(Context mContext, List<UserSignInfo> signInfos) {
        super(mContext, signInfos, "kp_sign_in_grid_item");
    }
}
