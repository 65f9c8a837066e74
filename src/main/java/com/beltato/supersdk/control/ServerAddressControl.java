/*
 * Requests the server address table. On a code-1 reply it DES-decodes the data into JSON, stores
 * the optional urlversion and each rdata entry in NetAddressPrefs keyed by its interenum number,
 * then starts the notice check. With an auth callback registered it reports success and starts the
 * version update, whose outcome leads to the patch check. Other codes toast the server message or
 * a default text; they, network failure and exceptions report onAuthFailed, while cancel only
 * logs.
 */
package com.beltato.supersdk.control;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.main.BeltatoMainPay;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.DesUtil;
import com.zalrezo.pay.util.LogUtil;
import com.beltato.supersdk.cache.NetAddressPrefs;
import com.beltato.supersdk.cache.ToastUtil2;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.manager.CallBackHolder;
import com.beltato.supersdk.manager.KPSuperSDKManager;
import com.beltato.supersdk.manager.SdkFacade;
import com.beltato.supersdk.task.ConfigRequestTask;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ServerAddressControl extends BaseControl implements KPRequestCallBack
{
	public ServerAddressControl(Context context)
	{
		super(context);
	}

	/**
	 * 获取后台数据地址
	 */
	public final void requestAuth()
	{

		LogUtil.d("", "superSDK->kp->have->geturl auth begin");
		ConfigRequestTask configRequestTask = new ConfigRequestTask(this, mContext);
		configRequestTask.execute();
	}

	@Override
	public final void onCancel(Object result)
	{
		LogUtil.d("", "superSDK->kp->have->geturl->cancle auth begin");
	}

	@Override
	public final void onFailure(Object result)
	{

		LogUtil.d("", "superSDK->kp->have->geturl->fail auth begin");
		if (CallBackHolder.getInstance().getAuthCallBack() != null)
			CallBackHolder.getInstance().getAuthCallBack().onAuthFailed();
	}

	@Override
	public final void onSuccess(Object result)
	{
		LogUtil.d("", "superSDK->kp->have->geturl->return auth begin");
		String resultStr = (String) result;
		ObjectMapper mp = new ObjectMapper();
		try
		{
			ResultWrapper resultWrapper = mp.readValue(resultStr.getBytes(), ResultWrapper.class);
			if (resultWrapper.getCode() == 1)
			{
				LogUtil.d("", "superSDK->kp->have->geturl->decodeS auth begin");
				// data is used only for logging; the JSON below decodes the same string again.
				String data = DesUtil.decode(resultWrapper.getData().toString().trim());
				LogUtil.out("服务器返回地址：　" + data);
				JSONObject json = new JSONObject(DesUtil.decode(resultWrapper.getData().toString().trim()));
				// 判断有没有urlversion参数，有则保存
				String urlversion = json.optString("urlversion");
				// An empty urlversion leaves any value saved earlier in place.
				if (!TextUtils.isEmpty(urlversion))
				{
					NetAddressPrefs.getInstance(mContext).saveKey("urlversion", urlversion);
					CLog.d("getUrl", "存在urlversion参数:" + urlversion);
				}
				else
				{
					CLog.d("getUrl", "无urlversion参数");
				}

				JSONArray jsonArray = json.getJSONArray("rdata");
				// Each entry is stored under the text of its interenum, so interenum 3 is saved
				// under "3". A repeated number overwrites the earlier address, and a malformed
				// entry throws, leaving earlier entries saved but reporting failure.
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject jsons = jsonArray.getJSONObject(i);
					NetAddressPrefs.getInstance(mContext).saveKey("" + jsons.getInt("interenum"), jsons.getString("interaddress"));
				}
				// Called after all addresses are saved, and even when no auth callback is
				// registered.
				SdkFacade.getInstance().verifyGameVersion(mContext);
				if (CallBackHolder.getInstance().getAuthCallBack() != null)
				{
					// The version update runs only inside this branch, so without an auth callback
					// the patch check reached through VersionUpdateCallback never starts.
					CallBackHolder.getInstance().getAuthCallBack().onAuthSuccess();
					// 显示游戏版本更新活动
					BeltatoMainPay.updateVersion(mContext, KPSuperSDKManager.getInstance().getSDKParams().getConfigObject(), new VersionUpdateCallback(this));
				}
			}
			else
			{
				LogUtil.d("", "superSDK->kp->have->geturl->decodefail auth begin");
				if (!TextUtils.isEmpty(resultWrapper.getMsg()))
				{
					ToastUtil2.showToast(resultWrapper.getMsg(), mContext);
				}
				else
				{
					ToastUtil2.showToast("获取网络地址出错", mContext);
				}
				if (CallBackHolder.getInstance().getAuthCallBack() != null)
					CallBackHolder.getInstance().getAuthCallBack().onAuthFailed();
			}
		}
		catch (Exception e)
		{
			LogUtil.e("GetNetAddressControl.onSuccess:" + e.getMessage());
			if (CallBackHolder.getInstance().getAuthCallBack() != null)
				CallBackHolder.getInstance().getAuthCallBack().onAuthFailed();
		}
	}
}
