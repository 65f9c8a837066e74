/*
 * Receives the activity lifecycle, exit and id queries for the super SDK. Most lifecycle hooks
 * only log. onResume shows the floating window through FloatViewManager and onPause closes it, so
 * the window follows the activity into and out of the foreground. Exit shows no dialog here and
 * calls noDialogExit at once. The three id getters all return null on the beltato deep channel and
 * an empty string on any other.
 */
package com.beltato.dkp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.LogUtil;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.callback.KPExitCallBack;
import com.beltato.supersdk.components.FloatViewManager;
import com.beltato.supersdk.face.IOther;

public class DKPOther implements IOther {
    @Override
    public void release() {
        // Frees the pay SDK's resources through DKPSDK.
        DKPSDK.getInstance().release();
    }

    @Override
    public void exitGame(KPExitCallBack exitCallBack) {
        // No confirmation is shown; the game's callback is told to exit directly.
        exitCallBack.noDialogExit();
    }

    @Override
    public void onStop(Activity activity) {
        LogUtil.i("DKPOther.onStop>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onStart(Activity activity) {
        LogUtil.i("DKPOther.onStart>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.i("DKPOther.onResume>>>>>>>>>>>>>>>>>>>>>>");
        CLog.d("dkp_life", "onResume");
        // Paired with the close in onPause, so each resume shows the window again.
        FloatViewManager.getInstance().showFloatView(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtil.i("DKPOther.onRestart>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.i("DKPOther.onPause>>>>>>>>>>>>>>>>>>>>>>");
        // Closes the window each time the activity leaves the foreground, which balances the show
        // in onResume.
        FloatViewManager.getInstance().closeFloatView(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.i("DKPOther.onNewIntent>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtil.i("DKPOther.onDestory>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onCreate(Activity activity) {
        CLog.d("dkplife", "oncreate");
        LogUtil.i("DKPOther.onCreate>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.i("DKPOther.onConfigurationChanged>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("DKPOther.onActivityResult>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public String getUserId() {
        // Returns null on the "beltato" deep channel and an empty string on every other channel, so
        // callers must handle both.
        if (KPSuperSDK.getDeepChannel().equals("beltato")) {
            return null;
        }
        return "";
    }

    @Override
    public String getSessionId() {
        // Uses the same channel rule as getUserId. getDeepChannel must not return null, or equals
        // throws a NullPointerException.
        if (KPSuperSDK.getDeepChannel().equals("beltato")) {
            return null;
        }
        return "";
    }

    @Override
    public String getGameId() {
        // Uses the same channel rule as getUserId: null for beltato, an empty string otherwise.
        if (KPSuperSDK.getDeepChannel().equals("beltato")) {
            return null;
        }
        return "";
    }
}
