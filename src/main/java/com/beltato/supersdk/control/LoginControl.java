/*
 * Sends openid, token and an extra attachment to the login endpoint behind a progress dialog. A
 * reply that passes the signature check and carries data updates the shared openid and token in
 * KPSuperConstants and hands a signed UserInfo to the login callback. It also starts online-time
 * tracking if no receiver exists yet, and shows the float view. Failed requests, bad signatures,
 * empty data and exceptions report onLoginFailed with a toast, and both reply paths close the
 * dialog.
 */
package com.beltato.supersdk.control;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.KPAppSetting;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.MD5Util;
import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.cache.ToastUtil2;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.components.AccountManager;
import com.beltato.supersdk.components.FloatViewManager;
import com.beltato.supersdk.manager.CallBackHolder;
import com.beltato.supersdk.manager.ProgressDialogHelper;
import com.beltato.supersdk.model.UserInfo;
import com.beltato.supersdk.model.response.LoginResult;
import com.beltato.supersdk.receiver.UserOnlineActiveReceiver;
import com.beltato.supersdk.task.GameIdRequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 渠道登陆管理器
 * 
 * 
 */
public final class LoginControl extends BaseControl implements KPRequestCallBack {

	private Activity activity;

	public LoginControl(Activity context) {
		super(context);
		this.activity = context;
	}

	/**
	 * Last started login task, kept so a new login can cancel one that is still pending.
	 */
	private GameIdRequestTask loginTask;

	/**
	 * 登录请求接口<br/>
	 * 
	 * @param openid
	 * @param token
	 * @param deepattach
	 *            自带属性
	 */
	public final void login(String openid, String token, String deepattach) {
		try {
			// A null attachment is sent as an empty string, so the form always has all three
			// fields.
			if (deepattach == null) {
				deepattach = "";
			}
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			nameValuePairList.add(new BasicNameValuePair("useropenid", openid));
			nameValuePairList.add(new BasicNameValuePair("usertoken", token));
			nameValuePairList.add(new BasicNameValuePair("deepattach", deepattach));
			ProgressDialogHelper.getInstance();
			ProgressDialogHelper.showProgressDialog("正在登录中...", activity);
			// An unfinished earlier task is cancelled with interruption before the new one starts;
			// a finished one is just replaced.
			if (loginTask != null) {
				if (loginTask.getStatus() != AsyncTask.Status.FINISHED) {
					loginTask.cancel(true);
					loginTask = null;
				}
			}
			loginTask = new GameIdRequestTask(nameValuePairList, this, mContext);
			loginTask.execute();
		} catch (Exception e) {
			LogUtil.e("LoginControl.login:" + e.getMessage());
		}
	}

	@Override
	public final void onCancel(Object result) {

	}

	@Override
	public final void onFailure(Object result) {
		ToastUtil2.showToast("登录请求异常！", mContext);
		notifyLoginFailed();
		ProgressDialogHelper.getInstance();
		ProgressDialogHelper.closeProgressDialog();
	}

	/**
	 * 通知异常登录
	 */
	private static void notifyLoginFailed() {
		if (CallBackHolder.getInstance().getLoginCallBack() != null)
			CallBackHolder.getInstance().getLoginCallBack().onLoginFailed();
	}

	@Override
	public final void onSuccess(Object result) {

		try {
			String resultStr = (String) result;
			// Data is decoded into LoginResult; the signature check with TAG and IMEI then decides
			// between the login path and the illegal-sign toast.
			ResultWrapper resultWrapper = HttpToolkit.dataSwitchAndDecodeData(resultStr, LoginResult.class);
			if (HttpToolkit.checkSignBySuper(resultWrapper, mContext, KPSuperConstants.TAG, KPSuperConstants.IMEI)) {
				if (resultWrapper.getData() != null) {
					// The shared openid and token change only when a login callback is registered;
					// without one, tracking and the float view below still start.
					if (CallBackHolder.getInstance().getLoginCallBack() != null) {
						KPSuperConstants.USER_OPENID = ((LoginResult) (resultWrapper.getData())).getOpenid();
						KPSuperConstants.USER_TOKEN = ((LoginResult) (resultWrapper.getData())).getAccesstoken();
						UserInfo userInfo = new UserInfo();
						userInfo.setAppid(KPSuperConstants.APPID);
						userInfo.setChannelKey(KPSuperConstants.CHANNEL_KEY);
						userInfo.setDevicetype("android");
						userInfo.setImei(KPSuperConstants.IMEI);
						userInfo.setOpenid(((LoginResult) (resultWrapper.getData())).getOpenid());
						// Signed as in the check-URL request: r is a random index into oauthkeys,
						// the fields are joined without separators in a fixed order, and the MD5
						// covers source plus oauthkeys[r]; openid and token come from this reply.
						int r = new Random().nextInt(KPSuperConstants.oauthkeys.length);
						userInfo.setR(r);
						userInfo.setTag(KPSuperConstants.TAG);
						userInfo.setTagid(KPSuperConstants.TAG_ID);
						userInfo.setToken(((LoginResult) (resultWrapper.getData())).getAccesstoken());
						userInfo.setVersion(KPSuperConstants.APP_VERSION);
						userInfo.setDeepattatch(((LoginResult) (resultWrapper.getData())).getDeepattach());
						CLog.d("login", "附加字段:" + userInfo.getDeepattatch());
						String source = KPSuperConstants.APPID + KPSuperConstants.CHANNEL_KEY + "android" + KPSuperConstants.IMEI
								+ ((LoginResult) (resultWrapper.getData())).getOpenid() + r + KPSuperConstants.TAG + KPSuperConstants.TAG_ID + ((LoginResult) (resultWrapper.getData())).getAccesstoken();
						String oauthkey = KPSuperConstants.oauthkeys[r];
						userInfo.setSign(MD5Util.MD5(source + oauthkey));
						userInfo.setUsername(((LoginResult) (resultWrapper.getData())).getUsername());
						userInfo.setUserid(((LoginResult) (resultWrapper.getData())).getUserid());
						userInfo.setIconurl(((LoginResult) (resultWrapper.getData())).getImg());
						userInfo.setDescription(((LoginResult) (resultWrapper.getData())).getDescription());
						// vurl and vdata are joined by '?'; a null part appears as the text null.
						userInfo.setVerifyurl(((LoginResult) (resultWrapper.getData())).getVurl() + "?" + ((LoginResult) (resultWrapper.getData())).getVdata());
						CallBackHolder.getInstance().getLoginCallBack().onLoginSuccess(userInfo);
					}

					// Runs only when no receiver instance exists. It saves the start time, clears
					// the old end time and status, and registers the receiver on the application
					// context for the per-minute TIME_TICK broadcast, so the receiver is not tied
					// to this Activity.
					if (UserOnlineActiveReceiver.getUserOnlineActiveReceiver() == null) {
						KPAppSetting.getInstance(mContext).saveLongKey("status_time_star", System.currentTimeMillis());
						KPAppSetting.getInstance(mContext).removeKey("status_time_end");
						KPAppSetting.getInstance(mContext).removeKey("analys_status");
						UserOnlineActiveReceiver timeSend = UserOnlineActiveReceiver.getInstance();
						mContext.getApplicationContext().registerReceiver(timeSend, new IntentFilter("android.intent.action.TIME_TICK"));
					}
					FloatViewManager.getInstance().showFloatView(mContext);
				} else {
					// The signature passed but the data is null: the session is cleared and the
					// server message shown before failure is reported.
					AccountManager.getInstance().logoutAccount();
					ToastUtil2.showToast(resultWrapper.getMsg(), mContext);
					notifyLoginFailed();
				}
			} else {
				if (CallBackHolder.getInstance().getLoginCallBack() != null) {
					CallBackHolder.getInstance().getLoginCallBack().onLoginFailed();
				}
				ToastUtil2.showToast("非法签名！", mContext);

			}
		} catch (Exception e) {
			LogUtil.e("LoginControl.onSuccess:" + e.getMessage());
			ToastUtil2.showToast("登录出错了！", mContext);
			notifyLoginFailed();
		}
		// Reached after every branch, including the catch, so each delivered reply closes the
		// dialog.
		ProgressDialogHelper.getInstance();
		ProgressDialogHelper.closeProgressDialog();
	}
}
