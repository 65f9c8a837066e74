/*
 * Lazy singleton that passes account calls to an ILogin that ComponentRegistry builds for
 * TYPE_LOGIN. init() must run first; until then, or whenever the delegate is null, every method
 * does nothing and the two login checks report false. Each forwarded call first records a check
 * code through IniFileCache. login and loginDefault also store the game's callback in
 * CallBackHolder and hand the delegate a LoginCallbackHandler that carries this manager, the
 * activity and gameAttach.
 */
package com.beltato.supersdk.components;

import android.app.Activity;
import android.content.Context;

import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.cache.IniFileCache;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPLogoutCallBack;
import com.beltato.supersdk.face.ILogin;
import com.beltato.supersdk.manager.CallBackHolder;
import com.beltato.supersdk.manager.ComponentRegistry;

public final class AccountManager {
	private static AccountManager instance;
	private ILogin loginDelegate;

	public static AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	public final void init() {
		ComponentRegistry registry = ComponentRegistry.getInstance();
		this.loginDelegate = (ILogin) registry.createComponent(KPSuperConstants.TYPE_LOGIN);
	}

	/**
	 * Unlike isLogin, this check takes a Context and records no check code.
	 */
	public final boolean isLogged(Context context) {
		if (this.loginDelegate == null) {
			return false;
		}
		return this.loginDelegate.isLogged(context);
	}

	public final boolean isLogin() {
		if (this.loginDelegate == null) {
			return false;
		}

		IniFileCache.saveCheckCode("kpsuper_isLogin");

		return this.loginDelegate.isLogin();
	}

	public final void login(Activity activity, KPLoginCallBack callback, String gameAttach) {
		if (this.loginDelegate == null) {
			return;
		}
		// The raw callback goes to CallBackHolder, while the delegate only ever sees the
		// LoginCallbackHandler wrapper around it.
		CallBackHolder.getInstance().setLoginCallBack(callback);

		IniFileCache.saveCheckCode("kpsuper_login");

		this.loginDelegate.Login(activity,
				new LoginCallbackHandler(this, callback, activity, gameAttach));
	}

	public final void loginDefault(Activity activity, KPLoginCallBack callback, String gameAttach) {
		if (this.loginDelegate == null) {
			return;
		}
		CallBackHolder.getInstance().setLoginCallBack(callback);

		IniFileCache.saveCheckCode("kpsuper_login");

		this.loginDelegate.LoginDefault(activity,
				new LoginCallbackHandler(this, callback, activity, gameAttach));
	}

	public final void logoutAccount() {
		if (this.loginDelegate != null) {

			IniFileCache.saveCheckCode("kpsuper_logoutAccount");

			this.loginDelegate.logoutAccount();
		}
	}

	public final void registerLogoutCallBack(KPLogoutCallBack callback) {
		if (this.loginDelegate != null) {

			IniFileCache.saveCheckCode("kpsuper_registerLogoutCallBack");

			this.loginDelegate.registerLogoutCallBack(callback);
		}
	}
}
