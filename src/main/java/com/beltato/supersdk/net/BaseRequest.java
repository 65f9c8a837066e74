/*
 * Holds the parameter list that every signed server request shares, plus the steps that fill it,
 * sign it and turn it into a URL. A request is filled with fillParams, or with fillOauthParams for
 * auth requests, then subclasses may append their own pairs. It is then signed with signParams or
 * signOauthParams and either sent as a GET through buildUrl or posted as params. The list only
 * grows, and signing appends a sign pair and rewrites every value, so each instance serves one
 * request.
 */
package com.beltato.supersdk.net;

import android.content.Context;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.util.KPAppSetting;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.MD5Util;
import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.components.AuthComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 发起请求对象的封装类
 * 
 *
 * @param <T>
 */
public class BaseRequest<T> {

	/* 所有请求都需要的参数 */
	public List<NameValuePair> params =  new ArrayList<NameValuePair>();
	private String devicetype =  "android";
	private String imei =  KPSuperConstants.IMEI;
	/**
	 * Drawn once per instance and sent as "r". It also selects the key that is hashed into the
	 * sign, so the server can find the same key.
	 */
	private int keyIndex = new Random().nextInt(KPSuperConstants.keys.length);

	private String tag =  KPSuperConstants.TAG;
	private String tagid =  KPSuperConstants.TAG_ID;
	private String gameserver = "";
	private String channelName = KPSuperConstants.PARAM;
	private String version = KPSuperConstants.APP_VERSION;
	private String superJarVersion = KPSuperConstants.JAR_VERSION;
	private String appid = KPSuperConstants.APPID;
	private String channelKey = KPSuperConstants.CHANNEL_KEY;
	private String gameId = KPSuperConstants.GAME_ID;
	private String userToken = KPSuperConstants.USER_TOKEN;
	private String userOpenId = KPSuperConstants.USER_OPENID;

	private String sign;                        //签名，本身不参与签名

	protected Context mContext;

	public BaseRequest(Context context){
		this.mContext = context;
	};

	/**
	 * 按照要求填充各个参数，如果填充的过程出错可抛出BaseException
	 * 
	 * @throws BaseException
	 * @return 基类返回null，子类返回请求结果
	 */
	public T fillParams(Object obj) throws BaseException{
		/* 所有请求均需要的参数 */
		params.add(new BasicNameValuePair("devicetype" ,devicetype));
		// Pairs are added in a fixed order, but that order does not affect the signature because
		// signing sorts by name. The base class ignores obj; only subclasses read it.
		params.add(new BasicNameValuePair("imei" ,imei));
		params.add(new BasicNameValuePair("tag" ,tag));
		params.add(new BasicNameValuePair("tagid" ,tagid));
		params.add(new BasicNameValuePair("gameserver" ,gameserver));
		params.add(new BasicNameValuePair("channelname" ,channelName)); 

		params.add(new BasicNameValuePair("version" ,version)); 
		params.add(new BasicNameValuePair("appid" ,appid)); 

		params.add(new BasicNameValuePair("channelkey",channelKey));     
		params.add(new BasicNameValuePair("gameid",gameId));    
		params.add(new BasicNameValuePair("jarver","5.1.1"));
		params.add(new BasicNameValuePair("superjarver",superJarVersion));
		params.add(new BasicNameValuePair("r",keyIndex+""));   
		params.add(new BasicNameValuePair("token",userToken));   
		params.add(new BasicNameValuePair("openid",userOpenId));    

		/* 选填参数 */
		if(mContext != null ){
			// Device details come from KPAppSetting only when a Context exists. A request built
			// with null, such as UserAuthRequest, sends none of them.
			params.add(new BasicNameValuePair("devicebrandname" ,KPAppSetting.getInstance(mContext).loadKey("DeviceBrandName")));
			params.add(new BasicNameValuePair("devicename" ,KPAppSetting.getInstance(mContext).loadKey("DeviceName")));
			params.add(new BasicNameValuePair("resolution" ,KPAppSetting.getInstance(mContext).loadKey("Resolution")));
			params.add(new BasicNameValuePair("ostypeversion" ,KPAppSetting.getInstance(mContext).loadKey("OSTypeVersion")));
			params.add(new BasicNameValuePair("networktype" ,KPAppSetting.getInstance(mContext).loadKey("MobileNetworkTypeId")));
			params.add(new BasicNameValuePair("productsdkversion" ,KPAppSetting.getInstance(mContext).loadKey("ProductSDKVersion")));
			params.add(new BasicNameValuePair("devicemac" ,KPAppSetting.getInstance(mContext).loadKey("devicemac")));
			params.add(new BasicNameValuePair("networkoperator" ,KPAppSetting.getInstance(mContext).loadKey("networkoperator")));
		}
		return null;
	}

	public final String buildUrl(String url){
		// Joins params as name=value pairs separated by '&' and adds no escaping of its own. For
		// example, url "h" with a=1 and b=2 gives "h?a=1&b=2&", and the last character is cut to
		// leave "h?a=1&b=2". With an empty list the '?' is cut, so url comes back unchanged.
		StringBuilder sb = new StringBuilder(url);
		sb.append("?");
		for(int i = 0 ; i < params.size() ; i ++){
			sb.append(params.get(i).getName() +"=" + params.get(i).getValue() +"&");
		}
		return sb.substring(0 ,sb.length()-1);
	}
	public final int getR(){
		return keyIndex;
	}
	public final String getSign(){
		return sign;
	}
	/**
	 * 设置游戏id
	 * 
	 * @param gameid
	 */
	public final void setGameid(String gameid) {
		this.gameId = gameid; 
	}
	/**
	 * 设置游戏服务器id
	 * 
	 * 
	 * @param gameserver
	 */
	public final void setGameserver(String gameserver){
		this.gameserver = gameserver; 
	}
	public final void setSign(String sign){
		this.sign = sign;
	}

	//授权请求的参数，key从oauthkeys中选取
	public final T fillOauthParams(){

		/* 所有请求均需要的参数 */
		params.add(new BasicNameValuePair("devicetype" ,devicetype));
		params.add(new BasicNameValuePair("imei" ,imei));
		params.add(new BasicNameValuePair("tag" ,tag));
		params.add(new BasicNameValuePair("tagid" ,tagid));
		params.add(new BasicNameValuePair("gameserver" ,gameserver));
		params.add(new BasicNameValuePair("channelname" ,channelName)); 

		params.add(new BasicNameValuePair("version" ,version)); 
		params.add(new BasicNameValuePair("appid" ,appid)); 

		params.add(new BasicNameValuePair("channelkey",channelKey));     
		params.add(new BasicNameValuePair("gameid",gameId));    
		params.add(new BasicNameValuePair("jarver",superJarVersion)); 
		params.add(new BasicNameValuePair("superjarver",superJarVersion));
		// Redraws the index against oauthkeys, whose length may differ from keys, so that
		// signOauthParams can index that array. The "r" pair is added after this line, so it
		// carries the new index.
		keyIndex = new Random().nextInt(KPSuperConstants.oauthkeys.length);
		params.add(new BasicNameValuePair("r",keyIndex+""));
		params.add(new BasicNameValuePair("token",userToken));   
		params.add(new BasicNameValuePair("openid",userOpenId)); 
		return null;
	}

	/**
	 * 按照要求对所有参数进行排序并签名，所有参数构建并编码完成后的结果在params变量里，留给子类使用
	 * 
	 * @throws BaseException
	 * @return 基类返回null，子类返回请求结果
	 */
	public T signParams() throws BaseException{
		try{
			String key = KPSuperConstants.keys[this.keyIndex]; 
			//1 参数按字典排序
			ParamNameComparator comparator = new ParamNameComparator(this);
			// Collections.sort is stable, so pairs that share a name keep the order in which they
			// were added.
			Collections.sort(params, comparator);
			//2 参数拼接
			StringBuilder p = new StringBuilder();
			for(int i = 0 ; i < params.size() ;i ++){
				// Only the values are concatenated, not the names. For example, b=2 and a=1 sort
				// to a, b and give "12"; with key K the sign is MD5 of "12K".
				p.append(params.get(i).getValue());
				LogUtil.out(params.get(i).getName() + " ： "+ params.get(i).getValue());
			}
			//3 加密
			LogUtil.out("sign加密之前:" + p.toString());
			sign = MD5Util.MD5(p.toString() + key);    
			//4 将sign作为参数发送加入到参数末尾
			params.add(new BasicNameValuePair("sign" ,sign));
			//5 将签名之后的参数进行编码
			for(int i = 0 ; i < params.size() ; i ++){
				// The sign pair was added after hashing, so it is not part of its own input and
				// stays last. Each value, the sign included, is replaced at the same index by the
				// result of getUTF8XMLString, so the sorted order is kept.
				String name = params.get(i).getName();
				String encoded = AuthComponent.getUTF8XMLString(params.get(i).getValue()); 
				params.remove(i);
				params.add(i ,new BasicNameValuePair(name ,encoded));
			}
			return null;
		}catch(Exception e){
			throw new BaseException(e);
		}
	}
	/**
	 * 授权请求用MD5签名，key从oauthkeys中选取
	 * 
	 * @throws BaseException
	 * @return 始终返回null
	 */
	public final T signOauthParams() throws BaseException{
		try{
			// Same steps as signParams, except the key comes from oauthkeys. fillOauthParams must
			// therefore have set keyIndex against that array.
			String key = KPSuperConstants.oauthkeys[this.keyIndex]; 
			//1 参数按字典排序
			OauthParamNameComparator comparator = new OauthParamNameComparator(this);
			Collections.sort(params, comparator);
			//2 参数拼接
			StringBuilder p = new StringBuilder();
			for(int i = 0 ; i < params.size() ;i ++){
				p.append(params.get(i).getValue());
				LogUtil.out(params.get(i).getName() + " ： "+ params.get(i).getValue());
			}
			//3 加密
			LogUtil.out("sign加密之前:" + p.toString());
			sign = MD5Util.MD5(p.toString() + key);    
			//4 将sign作为参数发送加入到参数末尾
			params.add(new BasicNameValuePair("sign" ,sign));
			//5 将签名之后的参数进行编码
			for(int i = 0 ; i < params.size() ; i ++){
				String name = params.get(i).getName();
				String encoded = AuthComponent.getUTF8XMLString(params.get(i).getValue()); 
				params.remove(i);
				params.add(i ,new BasicNameValuePair(name ,encoded));
			}
			return null;
		}catch(Exception e){
			throw new BaseException(e);
		}
	}

}
