/*
 * Load lifecycle hooks, together with getters for the loading, failed, content and empty views
 * that an implementer prepares in initStateViews.
 */
package com.zalrezo.pay.callback;

import android.view.View;

public interface ILoadCallback {

	/**
	 * The four message ids are distinct ints, 0 to 3, one per load state.
	 */
	public static final int MESSAGE_ID_COMMON_LOADDATA_START = 0;
	
	public static final int MESSAGE_ID_COMMON_LOADDATA_EMPTY = 1;
	
	public static final int MESSAGE_ID_COMMON_LOADDATA_FAILED = 2;
	
	public static final int MESSAGE_ID_COMMON_LOADDATA_FINISH = 3;

	public void onLoadStart();

	public void onLoadSuccess();

	public void onLoadEmpty();

	public void onLoadFailed();

	public void initStateViews();

	public View getLoadingView();

	public View getLoadFailedView();

	public View getContentView();

	public View getEmptyView();
}
