package com.beltato.supersdk.callback;

/**
 * 退出游戏回调
 */
public interface KPExitCallBack {

	/**
	 * 渠道退出窗口确认退出
	 */
	void exitSuccess();

	/**
	 * 渠道没有退出窗口，由游戏自行处理退出
	 */
	void noDialogExit();
}
