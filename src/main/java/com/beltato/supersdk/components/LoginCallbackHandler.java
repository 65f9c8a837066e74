/*
 * Wraps the game's login callback: cancel and failure pass straight through, while success is
 * split by deep channel. On the own channel it stores the user's openid and token in the shared
 * KPSuperConstants fields, notifies the game and starts one TIME_TICK receiver for online-time
 * tracking. On other channels it does not notify the game here; it forwards the user id, token and
 * a JSON attach string to SdkFacade.login.
 */
package com.beltato.supersdk.components;

import android.app.Activity;
import android.content.IntentFilter;

import com.zalrezo.pay.util.KPAppSetting;
import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.manager.SdkFacade;
import com.beltato.supersdk.model.UserInfo;
import com.beltato.supersdk.receiver.UserOnlineActiveReceiver;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginCallbackHandler implements KPLoginCallBack {
	private Activity activity;
	private KPLoginCallBack loginCallback;
	private String gameAttach;

	LoginCallbackHandler(AccountManager accountManager,
			KPLoginCallBack loginCallback, Activity activity, String gameAttach) {
		this.loginCallback = loginCallback;
		this.activity = activity;
		this.gameAttach = gameAttach;
	}

	@Override
	public final void onLoginCanceled() {
		this.loginCallback.onLoginCanceled();
	}

	@Override
	public final void onLoginFailed() {
		this.loginCallback.onLoginFailed();
	}

	@Override
	public final void onLoginSuccess(UserInfo userinfo) {
		// The channel string is the receiver of equals, so getDeepChannel must not return null.
		if (KPSuperSDK.getDeepChannel().equals("beltato")) {
			// Stored before the game callback, so code run from onLoginSuccess already sees the
			// openid and token.
			KPSuperConstants.USER_OPENID = userinfo.getOpenid();
			KPSuperConstants.USER_TOKEN = userinfo.getToken();
			this.loginCallback.onLoginSuccess(userinfo);
			
			// Registers only while getUserOnlineActiveReceiver returns null, so a repeat login
			// adds no second listener. TIME_TICK is only delivered to receivers registered at
			// runtime, and registering on the application context ties the receiver to the
			// application rather than to this activity.
			if (UserOnlineActiveReceiver.getUserOnlineActiveReceiver() == null)
	        {
	            KPAppSetting.getInstance(this.activity).saveLongKey("status_time_star", System.currentTimeMillis());
	            KPAppSetting.getInstance(this.activity).removeKey("status_time_end");
	            KPAppSetting.getInstance(this.activity).removeKey("analys_status");
	            UserOnlineActiveReceiver receiver = UserOnlineActiveReceiver.getInstance();
	            this.activity.getApplicationContext().registerReceiver(
	                    receiver, new IntentFilter("android.intent.action.TIME_TICK"));
	        }
			
		} else {
			JSONObject attachJson = new JSONObject();
			try {
				attachJson.put("gameattach", this.gameAttach);
				// Concatenating with an empty string turns a null attach into the text "null"
				// instead of dropping the key.
				attachJson.put("dkpattach",userinfo.getDeepattatch() + "");
			} catch (JSONException ex) {
			}
			SdkFacade.getInstance().login(this.activity, userinfo.getUserid(),
					userinfo.getToken(), attachJson.toString());
		}
	}
}
