/*
 * Process-wide singleton holding one callback of each kind: login, check-url, auth, create-order
 * and game-role. Each slot keeps only the last callback set, so setting it again replaces the
 * earlier one. reset clears all five slots together, after which every getter returns null until a
 * new callback is set.
 */
package com.beltato.supersdk.manager;

import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPCreateOrderCallBack;
import com.beltato.supersdk.callback.KPGetCheckUrlCallBack;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPUserGameRoleCallBack;

/**
 * 各种回调接口的持有类
 * 
 */
public final class CallBackHolder {
	/**
	 * 登录回调
	 */
	private KPLoginCallBack loginCallBack;
	/**
	 * 获取校验地址的回调
	 */
	private KPGetCheckUrlCallBack checkUrlCallBack;
	/**
	 * 用户认证回调
	 */
	private KPAuthCallBack authCallBack;
	/**
	 * 创建订单的回调
	 */
	private KPCreateOrderCallBack createOrderCallBack;
	/**
	 * 更新游戏角色的回调
	 */
	private KPUserGameRoleCallBack userGameRoleCallBack;
	/**
	 * 静态实例
	 */
	private static CallBackHolder instance;

	/**
	 * 构造函数
	 */
	private CallBackHolder() {

	}

	/**
	 * @return the userGameRoleCallBack
	 */
	public KPUserGameRoleCallBack getUserGameRoleCallBack() {
		return userGameRoleCallBack;
	}

	/**
	 * @param callBack
	 */
	public void setAuthCallBack(KPAuthCallBack callBack) {
		this.authCallBack = callBack;
	}

	/**
	 * 获取该单例的实例
	 * 
	 * @return
	 */
	public static CallBackHolder getInstance() {
		// Created on the first call; every later call returns the same holder, so a callback
		// stored through one reference is seen through all others.
		if (instance == null) {
			instance = new CallBackHolder();
		}
		return instance;
	}

	/**
	 * @return the authCallBack
	 */
	public KPAuthCallBack getAuthCallBack() {
		return authCallBack;
	}

	/**
	 * @param callBack
	 */
	public void setCreateOrderCallBack(KPCreateOrderCallBack callBack) {
		this.createOrderCallBack = callBack;
	}

	/**
	 * @return the createOrderCallBack
	 */
	public KPCreateOrderCallBack getCreateOrderCallBack() {
		return createOrderCallBack;
	}

	public KPGetCheckUrlCallBack getCheckUrlCallBack() {
		return checkUrlCallBack;
	}

	/**
	 * @param callBack
	 */
	public void setLoginCallBack(KPLoginCallBack callBack) {
		this.loginCallBack = callBack;
	}

	/**
	 * @return the loginCallBack
	 */
	public KPLoginCallBack getLoginCallBack() {
		return loginCallBack;
	}

	public void setGetCheckUrlCallBack(KPGetCheckUrlCallBack callBack) {
		this.checkUrlCallBack = callBack;
	}

	/**
	 * @param callBack
	 */
	public void setUserGameRoleCallBack(KPUserGameRoleCallBack callBack) {
		this.userGameRoleCallBack = callBack;
	}

	/**
	 * 重置
	 */
	public void reset() {
		// The check-url slot is cleared here too, even though its setter is named
		// setGetCheckUrlCallBack rather than following the other setters.
		this.loginCallBack = null;
		this.createOrderCallBack = null;
		this.authCallBack = null;
		this.userGameRoleCallBack = null;
		this.checkUrlCallBack = null;
	}

}
