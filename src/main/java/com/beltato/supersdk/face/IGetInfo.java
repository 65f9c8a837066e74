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
	 * @param type
	 */
	void setUserGameRole(Context context, UpLoadData data, int type);

	/**
	 * @param context
	 * @param server
	 * @param roleName
	 * @param openId
	 * @param roleLevel
	 */
	void setUserGameRole(Context context, String server, String roleName, String openId, int roleLevel);

}
