/*
 * Application subclass that hands the three process-level lifecycle events to the static proxy
 * hooks in KPSuperSDK. Each hook runs after the framework superclass call, so the base context and
 * configuration are already in place when the SDK sees them.
 */
package com.beltato.supersdk.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class KPSuperApp extends Application {
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // attachBaseContext runs before onCreate, so SDK setup done in this hook is finished by
        // the time onProxyCreate runs.
        KPSuperSDK.onProxyAttachBaseContext(context);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        KPSuperSDK.onProxyConfigurationChanged(configuration);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KPSuperSDK.onProxyCreate();
    }
}
