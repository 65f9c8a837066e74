/*
 * Delivers an ArrayList of CustomBean on success; onFaile signals failure without data.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.response.CustomBean;

import java.util.ArrayList;

public interface RequestCustomCallBack {

	public void onSuccess(ArrayList<CustomBean> beans);

	public void onFaile();

}
