/*
 * Contract for receiving an activity's lifecycle events one for one. The activity-scoped events
 * carry the Activity; new intents, activity results and configuration changes carry only their
 * data.
 */
package com.beltato.supersdk.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity生命周期的转发
 */
public interface KPActivityListener {

	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onRestart(Activity activity);

	void onDestroy(Activity activity);

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onConfigurationChanged(Configuration newConfig);
}
