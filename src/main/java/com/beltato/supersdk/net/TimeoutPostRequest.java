/*
 * Posts the signed common parameters to the address stored under "116" and returns the response
 * text. The object passed to fillParams adds no pairs. A response of exactly "timeout" raises
 * BaseException instead of being returned.
 */
package com.beltato.supersdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.http.HttpToolkit;
import com.beltato.supersdk.cache.NetAddressPrefs;

public final class TimeoutPostRequest extends BaseRequest {

	public TimeoutPostRequest(Context context){
		super(context);
	}

	@Override
	public final Object fillParams(Object obj) throws BaseException {
		return requestWithParams(obj);
	}

	@Override
	public final Object signParams() throws BaseException {
		return doRequest();
	}

	private String doRequest() throws BaseException {

		// Base signing, because the override would call this method again.
		super.signParams();

		//执行请求
		//要请求的服务器地址
		String mAddress = NetAddressPrefs.getInstance(mContext).loadKey("116");
		String r = HttpToolkit.getInstance().doPost(mAddress,params);
		if(!TextUtils.isEmpty(r) && r.equals("timeout")){
			throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
		}
		return  r;
	}

	public final String requestWithParams(Object obj) throws BaseException{
		//设置params参数
		super.fillParams(obj);
		return doRequest();
	}
}
