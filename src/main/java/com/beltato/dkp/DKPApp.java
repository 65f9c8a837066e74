/*
 * Runs when the application's base context is attached: it reads the HotFix key from the KPSet.ini
 * asset and, only if that gives true, installs the patch through KPSuperSDK.installDroidPatch. The
 * other two hooks only log.
 */
package com.beltato.dkp;

import android.content.Context;
import android.content.res.Configuration;

import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.LogUtil;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.face.IApp;

import java.io.InputStream;
import java.util.Properties;

public class DKPApp implements IApp {
    @Override
    public void onProxyAttachBaseContext(Context context) {
        CLog.d("pluginapp", "onAttach");
        boolean isOpenHot = false;
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open("KPSet.ini");
            Properties pro = new Properties();
            pro.load(inputStream);
            // A missing asset, or a missing HotFix key (get returns null, so toString throws),
            // lands in the catch, and isOpenHot stays false, so no patch is installed.
            // parseBoolean gives true only for "true", in any letter case.
            isOpenHot = Boolean.parseBoolean(pro.get("HotFix").toString());
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        } finally {
            // Closing in finally runs whether loading worked or failed; an error while closing is
            // ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
        if(isOpenHot){
            KPSuperSDK.installDroidPatch(context);
        }
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        CLog.d("pluginapp", "onConfig");
    }

    @Override
    public void onProxyCreate() {
        CLog.d("pluginapp", "onCreate");
    }
}
