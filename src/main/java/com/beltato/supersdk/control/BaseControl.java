/*
 * Base for request controllers: keeps the Context given at construction and offers one shared
 * check of a parsed server reply that rejects a null reply and the re-login codes.
 */
package com.beltato.supersdk.control;

import android.content.Context;

import com.zalrezo.pay.model.response.ResultWrapper;
import com.beltato.supersdk.cache.ToastUtil2;
import com.beltato.supersdk.components.AccountManager;

public abstract class BaseControl {

	protected Context mContext;

	public BaseControl(Context context) {
		this.mContext = context;
	}

	/**
	 * 验证返回数据是否合法，及合法性后续处理。
	 * 
	 * @param resultWrapper
	 * @return 返回内容无法解析或返回码为201、202时返回false，否则返回true
	 */
	public final boolean isResultValid(ResultWrapper resultWrapper) {
		// 返回内容无法解析
		if (resultWrapper == null) {
			return false;
		}

		// 重新登陆
		if (resultWrapper.getCode() == 201 || resultWrapper.getCode() == 202) {
			ToastUtil2.showToast(resultWrapper.getMsg(), mContext);
			// Runs after the toast, so the server message is still shown as the session ends;
			// returning false tells the caller to stop.
			AccountManager.getInstance().logoutAccount();
			return false;
		}
		return true;
	}
}
