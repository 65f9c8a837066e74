/*
 * A ListView that fetches help entries through HelpTask and shows them with a HelpListAdapter. It
 * passes itself as the callback, so results arrive in onGetSuccess. The first result creates and
 * attaches the adapter; later results replace its items.
 */
package com.zalrezo.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.zalrezo.pay.account.HelpTask;
import com.zalrezo.pay.adapter.HelpListAdapter;
import com.zalrezo.pay.dialog.AccountCenterView;
import com.zalrezo.pay.model.response.UserHelpResult;

import java.util.Arrays;

/**
 * 用户中心的帮助页: 常见问题列表，点击条目展开答案
 */
public class HelpCenterView extends ListView implements AccountCenterView.HelpCallback {

	private HelpListAdapter adapter;

	public HelpCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 重新加载常见问题
	 */
	public void refershView() {
		new HelpTask(getContext()).requestHelp(this);
	}

	@Override
	public void onGetSuccess(UserHelpResult[] datas) {
		if (adapter == null) {
			// Arrays.asList wraps the array in a fixed-size list backed by it.
			adapter = new HelpListAdapter(getContext(), Arrays.asList(datas));
			setAdapter(adapter);
		} else {
			adapter.setItems(Arrays.asList(datas));
		}
	}

	@Override
	public void onGetFailed() {
	}
}
