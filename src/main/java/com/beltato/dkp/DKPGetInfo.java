/*
 * Passes the player's role details to DKPSDK.setUserGameRole, either read from an UpLoadData or
 * given as separate values.
 */
package com.beltato.dkp;

import android.content.Context;

import com.beltato.supersdk.face.IGetInfo;
import com.beltato.supersdk.model.UpLoadData;

public class DKPGetInfo implements IGetInfo {

    @Override
    public void setUserGameRole(final Context context, UpLoadData upLoadData,int type) {
        // Reads the server name, role name, role id and level from upLoadData, so upLoadData must
        // not be null; the type argument does not change the call.
        DKPSDK.getInstance().setUserGameRole(context, upLoadData.getServerName(), upLoadData.getRoleName(), upLoadData.getRoleId(), upLoadData.getRoleLevel());
    }

    @Override
    public void setUserGameRole(final Context context, String serverName, String roleName, String roleId, int roleLevel) {
        DKPSDK.getInstance().setUserGameRole(context, serverName, roleName, roleId, roleLevel);
    }


}
