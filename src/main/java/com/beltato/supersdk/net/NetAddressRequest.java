/*
 * Requests the address list with a GET to the fixed GET_NET_ADDRESS_URL, sending the common
 * parameters, a sign and the stored urlversion. Unlike the other requests, the params are neither
 * sorted, hashed nor encoded, and the sign is built from three constants only.
 */
package com.beltato.supersdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.MD5Util;
import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.cache.NetAddressPrefs;

import org.apache.http.message.BasicNameValuePair;

public final class NetAddressRequest extends BaseRequest {




	public NetAddressRequest(Context context){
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

		// The sign is MD5 of TAG, IMEI and keys[r] joined in that order, where r is the same index
		// sent in the "r" pair.
		super.setSign(MD5Util.MD5(  KPSuperConstants.TAG+KPSuperConstants.IMEI+KPSuperConstants.keys[super.getR()]  ));  //签名由tag、imei和key生成

		String urlversion = NetAddressPrefs.getInstance(mContext).loadKey("urlversion");
		params.add(new BasicNameValuePair("sign" ,super.getSign()));
		// An empty or missing stored urlversion is sent as "random".
		params.add(new BasicNameValuePair("urlversion" ,TextUtils.isEmpty(urlversion) ?"random":urlversion)); 
		String s = super.buildUrl(KPSuperConstants.GET_NET_ADDRESS_URL);
		return HttpToolkit.getInstance().doGet(s);
	}

	public final String requestWithParams(Object obj) throws BaseException{
		//设置params参数
		super.fillParams(obj);
		return doRequest();
	}
}
