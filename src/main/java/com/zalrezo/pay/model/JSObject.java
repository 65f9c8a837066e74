/*
 * Exposes one method to JavaScript in an Android WebView. It returns the app id, the logged-in
 * user's openid and access token, and the app and SDK version strings as one JSON string.
 */
package com.zalrezo.pay.model;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.util.UserUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * webview与js交互
 */
public class JSObject {
	private Context context;

	public JSObject(Context context) {
		this.context = context;
	}

	@JavascriptInterface
	public String getGameInfo() {
		String json = "";
		// If building the JSON throws JSONException, the method returns that exception's text
		// instead of a JSON object, so page script cannot assume the result always parses.
		try {
			JSONObject jo = new JSONObject();
			jo.put("appid", PayConstants.APPID);
			jo.put("openid", UserUtil.getLoginResult().getOpenid());
			jo.put("accesstoken", UserUtil.getLoginResult().getAccesstoken());
			jo.put("appverson", PayConstants.APP_VERSION);
			jo.put("sdkverson", PayConstants.JAR_VERSION);
			json = jo.toString();
		} catch (JSONException e) {
			json = e.toString();
		}
		return json;
	}
}
