/*
 * Fetches the help entries. requestHelp stores the HelpCallback and starts a CallbackTask,
 * doInBackground calls HelpRequest.loadHelp, and onSuccess parses the JSON string into an array of
 * UserHelpResult with Jackson. requestHelp must run first, because onSuccess, onfailure and
 * onCancle all use the stored HelpCallback.
 */
package com.zalrezo.pay.account;

import android.content.Context;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseRequestTask;
import com.zalrezo.pay.base.CallbackTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.dialog.AccountCenterView.HelpCallback;
import com.zalrezo.pay.model.response.UserHelpResult;
import com.zalrezo.pay.request.HelpRequest;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.ToastUtil;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public final class HelpTask extends BaseRequestTask implements RequestCallback {
	private HelpCallback mGetHelpCallBack;
	public HelpTask(Context context) {
		super(context);
	}

	public final void requestHelp(HelpCallback help) {
		mGetHelpCallBack=help;
		new CallbackTask(this, mContext).execute();
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onSuccess(Object result) {
		try {
			String json = (String) result;
			ObjectMapper objectMapper = new ObjectMapper();
			DeserializationConfig config = objectMapper
					.getDeserializationConfig();
			// Unknown JSON fields are ignored instead of failing, so extra fields from the server
			// do not break parsing.
			config.set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,false);
			UserHelpResult[] obj = objectMapper.readValue(json.getBytes(),
					UserHelpResult[].class);
			LogUtil.i(obj.toString());
			mGetHelpCallBack.onGetSuccess(obj);
		} catch (Exception e) {
			mGetHelpCallBack.onGetFailed();
		}

	}

	@Override
	public void onfailure(Object result) {
		ToastUtil.showToast("获取帮助信息错误", mContext);
		mGetHelpCallBack.onGetFailed();
	}

	@Override
	public void onCancle(Object result) {
		// A cancelled request is reported to the callback as a failure.
		mGetHelpCallBack.onGetFailed();
	}

	@Override
	public Object doInBackground() throws BaseException {
		HelpRequest help = new HelpRequest(mContext);
		return help.loadHelp(null);
	}
}
