/*
 * Creates a payment order in the background while a progress dialog is up. It then verifies the
 * reply's signature and passes its orderid, ordertime and deepattach to the create-order callback
 * in CallBackHolder. Network failure, a bad signature or any parse error reports onCreateFailed,
 * each with a toast.
 */
package com.beltato.supersdk.control;

import android.app.Activity;

import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.LogUtil;
import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.cache.ToastUtil2;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.manager.CallBackHolder;
import com.beltato.supersdk.manager.ProgressDialogHelper;
import com.beltato.supersdk.model.params.PayParams;
import com.beltato.supersdk.task.PayOrderTask;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public final class PayControl extends BaseControl implements KPRequestCallBack
{

	private Activity activity;

	public PayControl(Activity context)
	{
		super(context);
		this.activity = context;
	}

	/**
	 * Holds the latest order task; unlike login, a new order does not cancel a pending one.
	 */
	private PayOrderTask orderTask;

	public final void createOrder(PayParams payParams, String deepattach)
	{
		ProgressDialogHelper.getInstance();
		ProgressDialogHelper.showProgressDialog("正在跳转支付页面...", activity);
		try
		{
			orderTask = new PayOrderTask(this, mContext, payParams, deepattach);
			orderTask.execute();
		}
		catch (Exception e)
		{
			LogUtil.e("AuthControl.createOrder:" + e.getMessage());
		}
	}

	@Override
	public final void onCancel(Object result)
	{
	}

	@Override
	public final void onFailure(Object result)
	{
		ProgressDialogHelper.getInstance();
		ProgressDialogHelper.closeProgressDialog();
		ToastUtil2.showToast("创建订单异常", mContext);
		if (CallBackHolder.getInstance().getCreateOrderCallBack() != null)
		{
			CallBackHolder.getInstance().getCreateOrderCallBack().onCreateFailed();
		}
		ProgressDialogHelper.getInstance();
		ProgressDialogHelper.closeProgressDialog();
	}

	@Override
	public final void onSuccess(Object result)
	{
		// Closed first so the dialog is gone before any toast or callback below runs; the close at
		// the end repeats it after every branch.
		ProgressDialogHelper.getInstance();
		ProgressDialogHelper.closeProgressDialog();
		String resultStr = (String) result;
		ObjectMapper mp = new ObjectMapper();
		try
		{
			ResultWrapper resultWrapper = mp.readValue(resultStr.getBytes(), ResultWrapper.class);
			// The signature is checked against TAG and IMEI before any field is read. The fields
			// are then read from a fresh parse of the raw string: orderid and ordertime are
			// required, and a missing one throws into the catch, while deepattach defaults to
			// empty.
			if (HttpToolkit.checkSignBySuper(resultWrapper, mContext, KPSuperConstants.TAG, KPSuperConstants.IMEI))
			{
				JSONObject json = new JSONObject(resultStr);
				json = json.getJSONObject("data");
				String orderId = json.getString("orderid");
				String ordertime = json.getString("ordertime");
				String deepattach = json.optString("deepattach");
				if (CallBackHolder.getInstance().getCreateOrderCallBack() != null)
				{
					CallBackHolder.getInstance().getCreateOrderCallBack().onCreateSuccess(orderId, ordertime, deepattach);
				}
			}
			else
			{
				ToastUtil2.showToast("非法签名！", mContext);
				if (CallBackHolder.getInstance().getCreateOrderCallBack() != null)
				{
					CallBackHolder.getInstance().getCreateOrderCallBack().onCreateFailed();
				}
			}
		}
		catch (Exception e)
		{
			LogUtil.e("AuthControl.onSuccess:" + e.getMessage());
			if (CallBackHolder.getInstance().getCreateOrderCallBack() != null)
			{
				CallBackHolder.getInstance().getCreateOrderCallBack().onCreateFailed();
			}
			ToastUtil2.showToast("创建订单异常", mContext);
		}

		ProgressDialogHelper.getInstance();
		ProgressDialogHelper.closeProgressDialog();
	}
}
