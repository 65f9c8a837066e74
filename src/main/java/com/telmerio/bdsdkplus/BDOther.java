/*
 * Routes the exit, release, game id and activity lifecycle hooks to BDSDKSDK. onRestart, onStart,
 * onActivityResult, onNewIntent and onConfigurationChanged are empty, and the user and session ids
 * come back null.
 */
package com.telmerio.bdsdkplus;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.beltato.supersdk.callback.KPExitCallBack;
import com.beltato.supersdk.face.IOther;
import com.zalrezo.pay.util.CLog;

public class BDOther implements IOther {

    @Override
    public void exitGame(KPExitCallBack kpExitCallBack) {
        BDSDKSDK.getInstance().exitGame(kpExitCallBack);
    }

    @Override
    public void release() {
        BDSDKSDK.getInstance().release();
    }

    @Override
    public String getGameId() {
        CLog.dd("other====>", "调用");
        // Returns the Baidu app id text set by BDSDKSDK.onCreate, or the literal KP_BD_AppId if
        // onCreate has not run yet.
        return BDSDKSDK.getInstance().getGameId();
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getSessionId() {
        return null;
    }

    /**
     * onPause and onResume rely on onCreate having run first, because BDSDKSDK creates its
     * activity helpers there.
     */
    @Override
    public void onPause(Activity activity) {
        BDSDKSDK.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        BDSDKSDK.getInstance().onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {
        BDSDKSDK.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        BDSDKSDK.getInstance().onDestroy(activity);
    }

    /**
     * This must run before BDAuth's auth, because BDSDKSDK skips Baidu init once auth has run.
     */
    @Override
    public void onCreate(Activity activity) {
        BDSDKSDK.getInstance().onCreate(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    
  
}
