/*
 * Builds a payment request from a PayParams object, adds the common parameters, signs everything
 * together and POSTs it to the address stored under "50". requestPay lets a caller supply
 * deepattach for one request, while the fillParams path sends it empty. The return value is the
 * raw server response.
 */
package com.beltato.supersdk.net;

import android.content.Context;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.http.HttpToolkit;
import com.beltato.supersdk.cache.NetAddressPrefs;
import com.beltato.supersdk.model.params.PayParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class PayRequest extends BaseRequest {


	/**
	 * Holds a value for one build only; buildPayParams resets it to "" after reading it.
	 */
	private String deepattach = null;                 //额外参数 

	public PayRequest(Context context){
		super(context);
	}

	public final String requestPay(Object obj ,String deepattach)throws BaseException {

		//设置deepattach
		this.deepattach = deepattach==null?"":deepattach;

		return buildPayParams(obj);
	}

	@Override
	public final Object fillParams(Object obj) throws BaseException {

		return buildPayParams(obj);
	}

	@Override
	public final Object signParams() throws BaseException {
		return doRequest();

	}
	/**
	 * 构造支付参数并发起请求
	 * 
	 * @param obj 支付参数PayParams
	 */
	private String buildPayParams(Object obj)throws BaseException {

		// 获取支付参数
		PayParams payParams = (PayParams) obj;
		//使用独有参数
		List<NameValuePair> pms = new ArrayList<NameValuePair>();

		// obj must be a PayParams, otherwise the cast fails. The amount is turned into text by
		// string concatenation.
		pms.add(new BasicNameValuePair("amount" ,""+payParams.getAmount())             );
		pms.add(new BasicNameValuePair("orderid" ,payParams.getOrderid())               );
		pms.add(new BasicNameValuePair("gamename" ,payParams.getGamename())             );
		pms.add(new BasicNameValuePair("rolename" ,payParams.getRolename())             );
		// Covers the fillParams path, where requestPay never set the field.
		deepattach = deepattach==null ?"":deepattach; 
		pms.add(new BasicNameValuePair("deepattach" ,deepattach)           );

		/* 用后重置deepattach */
		deepattach = "";

		/*	设置gameserver	*/
		super.setGameserver(payParams.getGameserver());

		//公共参数(gameid以及gameserver也在此添加)
		super.fillParams(obj);
		//将支付参数添加到请求参数中
		params.addAll(pms);

		// setGameserver ran before the base fillParams, so the common "gameserver" pair carries
		// the order's server. The pay pairs sit after the common ones until signing sorts them
		// all.
		return doRequest();
	}

	/**
	 * 排序签名请求
	 * 
	 * @return
	 * @throws BaseException
	 */
	private String doRequest() throws BaseException {

		// The base version is called because this class's signParams leads back here.
		super.signParams();               //必走的签名流程

		//执行请求
		//要请求的服务器地址
		String mAddress = NetAddressPrefs.getInstance(mContext).loadKey("50");
		return HttpToolkit.getInstance().doPost(mAddress,params);
	}

}
