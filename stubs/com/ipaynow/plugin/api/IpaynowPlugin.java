// Stand-in for the ipaynow pay plug-in (not served): takes no money; hands the call-result activity's
// onActivityResult respCode "01" (not paid) unless a test sets the next respCode ("00" paid, "02" quit, "03" other).
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class IpaynowPlugin {
    private static final int REQUEST_CODE = 0x1a;
    private static IpaynowPlugin instance;
    private static String nextRespCode;

    private Activity resultActivity;

    public static synchronized IpaynowPlugin getInstance() {
        if (instance == null) {
            instance = new IpaynowPlugin();
        }
        return instance;
    }

    public static synchronized void setNextRespCode(String respCode) {
        nextRespCode = respCode;
    }

    /** Nothing to set up: this stand-in needs no device or network. */
    public void init(Context context) {
    }

    public IpaynowPlugin setCallResultActivity(Activity activity) {
        this.resultActivity = activity;
        return this;
    }

    public void pay(String payData) {
        final String respCode;
        synchronized (IpaynowPlugin.class) {
            respCode = nextRespCode != null ? nextRespCode : "01";
            nextRespCode = null;
        }
        final Activity activity = resultActivity;
        final Intent data = new Intent();
        data.putExtra("respCode", respCode);
        data.putExtra("errorCode", "00".equals(respCode) ? "" : respCode);
        data.putExtra("respMsg", "00".equals(respCode) ? "paid" : "not paid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
