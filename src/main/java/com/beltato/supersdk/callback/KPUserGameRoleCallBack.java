/*
 * Role upload outcome: success or failure, without any payload.
 */
package com.beltato.supersdk.callback;

/**
 * 上传游戏角色的回调
 */
public interface KPUserGameRoleCallBack {

	void onGameRoleSuccess();

	void onGameRoleFailed();
}
