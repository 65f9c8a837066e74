/*
 * Lazy singleton that runs auth through an IAuth delegate that ComponentRegistry creates in
 * init(). It also offers static helpers that turn JSON into objects or collections with Gson and
 * URL-encode parameter values. auth() stores the game's callback in CallBackHolder. When the deep
 * channel differs from the literal compared there, it swaps in a callback that calls
 * SdkFacade.initSdk on success instead of notifying the game, and passes failures straight
 * through.
 */
package com.beltato.supersdk.components;

import android.app.Activity;

import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.cache.IniFileCache;
import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.face.IAuth;
import com.beltato.supersdk.manager.CallBackHolder;
import com.beltato.supersdk.manager.ComponentRegistry;
import com.beltato.supersdk.manager.SdkFacade;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;

import org.json.JSONException;

public final class AuthComponent {
	private static AuthComponent instance;
	private IAuth authDelegate;

	public static AuthComponent getInstance() {
		if (instance == null) {
			instance = new AuthComponent();
		}
		return instance;
	}

	public final void auth(final Activity activity, final KPAuthCallBack callback) {
		if (this.authDelegate == null) {
			return;
		}
		CallBackHolder.getInstance().setAuthCallBack(callback);
		KPAuthCallBack authCallBack = callback;
		// When the channel does match, the game's own callback reaches the delegate unchanged.
		if (!KPSuperSDK.getDeepChannel().equals("beltato")) {
			// 渠道认证成功后再向服务器获取接口地址，结果由CallBackHolder中的回调通知
			authCallBack = new KPAuthCallBack() {
				@Override
				public void onAuthSuccess() {
					SdkFacade.getInstance().initSdk(activity);
				}

				@Override
				public void onAuthFailed() {
					callback.onAuthFailed();
				}
			};
		}

		IniFileCache.saveCheckCode("kpsuper_auth");

		this.authDelegate.auth(activity, authCallBack);
	}

	public final void init() {
		ComponentRegistry registry = ComponentRegistry.getInstance();
		this.authDelegate = (IAuth) registry.createComponent(KPSuperConstants.TYPE_AUTH);
	}

	/**
	 * json转换为对象
	 */
	public static <T> T parseObject(String json, Class<T> clazz) throws JSONException {
		try {
			// Gson returns null for empty input, and that null is reported as a JSONException like
			// a parse error, so callers never receive null.
			T result = new Gson().fromJson(json, clazz);
			if (result == null) {
				throw new JSONException("empty json");
			}
			return result;
		} catch (JsonParseException e) {
			throw new JSONException(e.getMessage());
		}
	}

	/**
	 * json数组转换为指定元素类型的集合
	 */
	@SuppressWarnings("rawtypes")
	public static <T> Collection<T> parseCollection(String json, Class<? extends Collection> collectionClass,
			Class<T> elementClass) throws JSONException {
		try {
			// Unlike parseObject, a null from Gson is returned as is. Example: ArrayList with
			// String builds the type ArrayList<String> for Gson.
			return new Gson().fromJson(json,
					TypeToken.getParameterized(collectionClass, elementClass).getType());
		} catch (JsonParseException e) {
			throw new JSONException(e.getMessage());
		}
	}

	/**
	 * 参数值按UTF-8做URL编码，null与签名时一样按"null"处理
	 */
	public static String getUTF8XMLString(String value) throws UnsupportedEncodingException {
		// Example: "a b" encodes to "a+b", and characters outside ASCII become percent-escaped
		// UTF-8 bytes.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
}
