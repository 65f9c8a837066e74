/*
 * Fetches a base address and, on a code-1 reply, appends a query of device, app and user values
 * from KPSuperConstants plus an MD5 sign. It then hands the full address to the check-URL callback
 * in CallBackHolder. Cancel, network failure, other codes, any empty field and exceptions all end
 * in onGetCheckUrlFailed instead.
 */
package com.beltato.supersdk.control;

import android.text.TextUtils;

import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.MD5Util;
import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.manager.CallBackHolder;
import com.beltato.supersdk.task.InfoRequestTask;

import java.util.Random;

import org.json.JSONObject;

/**
 * 获取检查客户端登陆地址
 * 
 */
public final class CheckUrlControl implements KPRequestCallBack
{

	public CheckUrlControl()
	{

	}

	/**
	 * 请求检查登陆地址
	 */
	public final void requestCheckUrl()
	{
		InfoRequestTask infoRequestTask = new InfoRequestTask(this);
		infoRequestTask.execute();
	}

	@Override
	public final void onCancel(Object result)
	{
		// The callback is read from CallBackHolder when the reply arrives, so one registered after
		// the request still receives the result.
		if (CallBackHolder.getInstance().getCheckUrlCallBack() != null)
			CallBackHolder.getInstance().getCheckUrlCallBack().onGetCheckUrlFailed();
	}

	@Override
	public final void onFailure(Object result)
	{
		if (CallBackHolder.getInstance().getCheckUrlCallBack() != null)
			CallBackHolder.getInstance().getCheckUrlCallBack().onGetCheckUrlFailed();

	}

	@Override
	public final void onSuccess(Object result)
	{
		try
		{
			String resultStr = (String) result;
			ResultWrapper resultWrapper = HttpToolkit.dataSwitch(resultStr, null);
			if (resultWrapper.getCode() == 1)
			{
				JSONObject json = new JSONObject(resultStr);
				json = json.getJSONObject("data");
				String pUrl = json.getString("url");
				int maxLenth = KPSuperConstants.oauthkeys.length;
				// r is a random index from 0 to oauthkeys.length - 1 and goes into both the signed
				// source and the query; an empty oauthkeys makes nextInt throw, which the catch
				// reports as failure.
				int r = new Random().nextInt(maxLenth);
				pUrl += "?devicetype=android";
				// Fields are joined with no separators in a fixed order, so reordering them
				// changes the MD5; with r = 3, the digit 3 sits between the openid and the tag.
				String source = KPSuperConstants.APPID + KPSuperConstants.CHANNEL_KEY + "android" + KPSuperConstants.IMEI + KPSuperConstants.USER_OPENID + r + KPSuperConstants.TAG + KPSuperConstants.TAG_ID + KPSuperConstants.USER_TOKEN;
				String oauthkey = KPSuperConstants.oauthkeys[r];
				String sign = MD5Util.MD5(source + oauthkey);
				pUrl += "&imei=" + KPSuperConstants.IMEI;
				pUrl += "&r=" + r;
				pUrl += "&tag=" + KPSuperConstants.TAG;
				pUrl += "&tagid=" + KPSuperConstants.TAG_ID;
				pUrl += "&appid=" + KPSuperConstants.APPID;
				pUrl += "&channelkey=" + KPSuperConstants.CHANNEL_KEY;
				pUrl += "&openid=" + KPSuperConstants.USER_OPENID;
				pUrl += "&token=" + KPSuperConstants.USER_TOKEN;
				pUrl += "&sign=" + sign;
				// The address is built first but is only delivered when every field and the sign
				// are non-empty, so calling before login has set openid and token yields the
				// failure callback.
				if (!TextUtils.isEmpty(KPSuperConstants.APPID) && !TextUtils.isEmpty(KPSuperConstants.CHANNEL_KEY) && !TextUtils.isEmpty(KPSuperConstants.IMEI) && !TextUtils.isEmpty(KPSuperConstants.USER_OPENID) && !TextUtils.isEmpty(KPSuperConstants.TAG) && !TextUtils.isEmpty(KPSuperConstants.TAG_ID) && !TextUtils.isEmpty(KPSuperConstants.USER_TOKEN) && !TextUtils.isEmpty(sign))
				{
					if (CallBackHolder.getInstance().getCheckUrlCallBack() != null)
						CallBackHolder.getInstance().getCheckUrlCallBack().onGetCheckUrlSuccess("" + pUrl);
				}
				else
				{
					if (CallBackHolder.getInstance().getCheckUrlCallBack() != null)
						CallBackHolder.getInstance().getCheckUrlCallBack().onGetCheckUrlFailed();
				}
			}
			else
			{
				if (CallBackHolder.getInstance().getCheckUrlCallBack() != null)
					CallBackHolder.getInstance().getCheckUrlCallBack().onGetCheckUrlFailed();
			}
		}
		catch (Exception e)
		{
			LogUtil.e("GetCheckLoginUrlControl.onSuccess:" + e.getMessage());
			if (CallBackHolder.getInstance().getCheckUrlCallBack() != null)
				CallBackHolder.getInstance().getCheckUrlCallBack().onGetCheckUrlFailed();
		}
	}
}
