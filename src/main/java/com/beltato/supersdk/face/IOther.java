/*
 * Game exit, resource release, game, session and user ids, plus the activity hooks inherited from
 * KPActivityListener.
 */
package com.beltato.supersdk.face;

import com.beltato.supersdk.callback.KPActivityListener;
import com.beltato.supersdk.callback.KPExitCallBack;

/**
 * 退出游戏及其它接口
 */
public interface IOther extends KPActivityListener {

	/**
	 * 获取游戏编号
	 * 
	 * @return
	 */
	String getGameId();

	/**
	 * 退出游戏
	 * 
	 * @param exitCallBack
	 */
	void exitGame(KPExitCallBack exitCallBack);

	/**
	 * 释放占用的资源
	 */
	void release();

	public String getSessionId();

	public String getUserId();

}
