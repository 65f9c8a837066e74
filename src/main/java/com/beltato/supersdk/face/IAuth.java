package com.beltato.supersdk.face;

import android.content.Context;

import com.beltato.supersdk.callback.KPAuthCallBack;

/**
 * 发送认证请求
 * 
 * 传递参数：认证结果回调
 */
public interface IAuth {

	/**
	 * 发送认证请求
	 * 
	 * @param activity
	 * @param callBack
	 */
	public void auth(Context activity, KPAuthCallBack callBack);

}
