package com.beltato.supersdk.face;

import android.content.Context;

import com.beltato.supersdk.model.UpLoadData;

/**
 * Reports the player's game role, either as one UpLoadData object or as separate fields.
 */
public interface IGetInfo {
	/**
	 * @param context
	 * @param data
	 * @param totalMoney
	 */
	void setUserGameRole(Context context, UpLoadData data, int totalMoney);

	/**
	 * @param context
	 * @param roleID
	 * @param rolename
	 * @param serverId
	 * @param totalmoney
	 */
	void setUserGameRole(Context context, String roleID, String rolename, String serverId, int totalmoney);

}
