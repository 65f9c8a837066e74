/*
 * Lazy singleton that reports the game's role data, in two forms, to an IGetInfo delegate from
 * ComponentRegistry, and does nothing until init() supplies one. When the deep channel differs
 * from the literal compared in the code, each call also sends the data through SdkFacade. That
 * happens before the check code is recorded and the delegate is called.
 */
package com.beltato.supersdk.components;

import android.content.Context;

import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.cache.IniFileCache;
import com.beltato.supersdk.cache.UploadCache;
import com.beltato.supersdk.face.IGetInfo;
import com.beltato.supersdk.manager.ComponentRegistry;
import com.beltato.supersdk.manager.SdkFacade;
import com.beltato.supersdk.model.UpLoadData;

public final class GameRoleComponent {
	private static GameRoleComponent instance;
	private IGetInfo roleDelegate;

	public static GameRoleComponent getInstance() {
		if (instance == null) {
			instance = new GameRoleComponent();
		}
		return instance;
	}

	public final void init() {
		ComponentRegistry registry = ComponentRegistry.getInstance();
		this.roleDelegate = (IGetInfo) registry.createComponent(KPSuperConstants.TYPE_GET_INFO);
	}

	public final void setUserGameRole(Context context, String server, String roleName,
			String openId, int roleLevel) {
		if (this.roleDelegate == null) {
			return;
		}
		if (!KPSuperSDK.getDeepChannel().equals("beltato")) {
			// The five-argument form goes to SdkFacade without any UploadCache check.
			SdkFacade.getInstance().setUserGameRole(context, server, roleName, openId, roleLevel);
		}

		IniFileCache.saveCheckCode("kpsuper_setUserGameRole");

		this.roleDelegate.setUserGameRole(context, server, roleName, openId, roleLevel);
	}

	public final void setUserGameRole(Context context, UpLoadData data, int type) {
		if (this.roleDelegate == null) {
			return;
		}
		// 角色数据有变化时才上传到服务器
		if (!KPSuperSDK.getDeepChannel().equals("beltato")
				&& !UploadCache.getInstance(context).updateIfChanged(data)) {
			// Because && stops at the channel test, updateIfChanged is called only for the
			// channels that differ from the literal.
			SdkFacade.getInstance().uploadGameRole(context, data);
		}

		IniFileCache.saveCheckCode("kpsuper_setUserGameRole");

		this.roleDelegate.setUserGameRole(context, data, type);
	}
}
