/*
 * Both setUserGameRole overloads have empty bodies, so role data given to this interface is not
 * forwarded anywhere.
 */
package com.telmerio.bdsdkplus;

import android.content.Context;

import com.beltato.supersdk.face.IGetInfo;
import com.beltato.supersdk.model.UpLoadData;

public class BDGetInfo implements IGetInfo {

    @Override
    public void setUserGameRole(Context context, UpLoadData upLoadData, int type) {
    }

    @Override
    public void setUserGameRole(Context context,String userID, String roleId,
                                String userLevel, int zoneid) {
    }

  
}
